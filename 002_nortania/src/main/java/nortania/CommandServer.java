/*
 * Lets a running instance be controlled over a local TCP socket. The first instance binds a port
 * through IpcClient, writes the port number to a port file in the settings directory and holds
 * file locks next to it. Later processes read that file and send open-frame, exit or ping
 * commands. startServer must return a socket before start3 is called with it. The started thread
 * then accepts connections in an endless loop and submits a CommandSocketHandler for each one to
 * the report source.
 */
package nortania;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommandServer extends NamedThread
{
    /**
     * Returns what sendCommand reports. An IOException, including a missing or unreadable port
     * file, is printed and yields false.
     */
    public static boolean sendOpenFrame(@NotNull CommandLineOptions commandLine, @NotNull AppPaths2 store)
    {
        if(commandLine == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        if(store == null)
        {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "1"
            }));
        }
        boolean flag = false;
        try
        {
            int anInt = readPort(store);
            // The argument list ends with the empty entry that toArgs appends.
            flag = IpcClient.sendCommand(anInt, "open-frame", commandLine.toArgs());
        }
        catch(IOException ioexc)
        {
            ioexc.printStackTrace();
        }
        return flag;
    }

    /**
     * If the exit request throws an IOException, a ping is sent instead, and any exception from it
     * is swallowed.
     */
    public static void sendExit(@NotNull AppPaths2 store)
    {
        try
        {
            int anInt = readPort(store);
            IpcClient.request(anInt, "exit", 0, new String[] {
                ""
            });
        }
        catch(IOException e)
        {
            try
            {
                sendPing(store);
            }
            catch(Exception e1)
            {
            }
        }
    }

    /**
     * Lock file named _lock_ in the settings directory, which is created if missing.
     */
    public static File lockFile(AppPaths2 store)
    {
        return new File(getPortDirectory(store), "_lock_");
    }

    /**
     * Returns null when createServerSocket does. That happens when another process holds one of
     * its locks or the port file cannot be written. On success a further .lock file next to the
     * port file is acquired.
     */
    @Nullable
    public static ServerSocket startServer(@NotNull AppPaths2 store)
        throws IOException
    {
        LeveledLog lvllog = getLogger();
        File file = portFile(store);
        ServerSocket serversocket = createServerSocket(file);

        if(serversocket == null)
        {
            lvllog.warn("Couldn't create socket, probably another process is already running?");
            return null;
        }
        lvllog.info((new StringBuilder()).append("Server is connected to ").append(serversocket.getLocalPort()).append(".").toString());
        FileLockHolder flh = new FileLockHolder(new File(file.getPath() + ".lock"));
        flh.acquire(false);

        return serversocket;
    }

    public static void start3(@NotNull ServerSocket serversocket, @NotNull ApplicationContext commandhandler, @NotNull ReportSource context)
    {
        CommandServer commandserver = new CommandServer(serversocket, commandhandler, context);
        commandserver.start();
    }

    private CommandServer(ServerSocket serversocket, ApplicationContext commandhandler, ReportSource context)
    {
        super("Command-Server");
        if(serversocket == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        if(commandhandler == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "1"
            }));
        if(context == null)
        {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "2"
            }));
        }

        this.serverSocket = serversocket;
        this.commandHandler = commandhandler;
        this.context = context;
    }

    @Override
    protected void execute()
    {
        // An accept failure is logged and the loop goes on, so the thread never leaves this loop.
        LeveledLog lvllog = getLogger();
        do
        {
            Socket socket;

            try
            {
                socket = serverSocket.accept();
            } catch(IOException ioexception)
            {
                lvllog.error(ioexception.getMessage(), ioexception);
                continue;
            }

            lvllog.debug("Accepted connection");
            // The connection is handled in a submitted task, so a slow client does not hold up the
            // next accept.
            context.submit(new CommandSocketHandler(socket, commandHandler));
        } while(true);
    }

    private static void sendPing(@NotNull AppPaths2 store)
    {
        try
        {
            int anInt = readPort(store);
            IpcClient.sendCommand(anInt, "ping", new String[] {
                ""
            });
        } catch(IOException ioexp)
        {
            ioexp.printStackTrace();
        }
    }

    /**
     * Creates the settings directory if needed; Assertions.check is given the result of mkdirs.
     */
    @NotNull
    private static File getPortDirectory(@NotNull AppPaths2 store)
    {
        File file = store.getSettingsDir();
        if(!file.isDirectory())
            Assertions.check(file.mkdirs());

        return file;
    }

    /**
     * Parses the first line as a decimal port. A non-numeric or missing line raises
     * NumberFormatException rather than IOException.
     */
    private static int readPort(@NotNull AppPaths2 store)
        throws IOException
    {
        File file = portFile(store);
        BufferedReader bufferedreader = new BufferedReader(new FileReader(file));
        Throwable throwable = null;
        int i;
        try
        {
            i = Integer.parseInt(bufferedreader.readLine());
        }
        catch(Throwable throwable1)
        {
            throwable = throwable1;
            throw throwable1;
        }
        finally
        {
            // Closes the reader. If reading had already failed, a close failure is attached to
            // that error as suppressed.
            if (bufferedreader != null) {
                if (throwable != null) {
                    try {
                        bufferedreader.close();
                    } catch (Throwable throwable2) {
                        throwable.addSuppressed(throwable2);
                    }
                } else {
                    bufferedreader.close();
                }
            }
        }

        return i;
    }

    /**
     * On Windows the file is named after the host name plus .port, giving each host its own file
     * in a shared settings directory; elsewhere it is named port.
     */
    @NotNull
    private static File portFile(@NotNull AppPaths2 store)
    {
        if(Platform.isWindows())
            return new File(getPortDirectory(store), (new StringBuilder()).append(HostNameCache.getHostName2()).append(".port").toString());
        else
            return new File(getPortDirectory(store), "port");
    }

    /**
     * Binds the port, takes the .prelock lock, writes the port, then takes the .postlock lock. If
     * either lock is held elsewhere it returns null, and a write failure is logged and also
     * returns null.
     */
    @Nullable
    private static ServerSocket createServerSocket(@NotNull File targetFile)
        throws IOException
    {
        ServerSocket serversocket = IpcClient.bindFreePort(4333);
        FileLockHolder filelockholder = new FileLockHolder(new File(targetFile.getPath() + ".prelock"));
        if(!filelockholder.acquire(false))
            return null;

        try
        {
            PrintWriter printwriter = new PrintWriter(new FileWriter(targetFile));
            Throwable throwable = null;
            try
            {
                // A single line holding the port number, which readPort parses.
                printwriter.println(serversocket.getLocalPort());
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
                throw throwable1;
            }
            finally
            {
                if (printwriter != null) {
                    if (throwable != null) {
                        try {
                            printwriter.close();
                        } catch (Throwable throwable2) {
                            throwable.addSuppressed(throwable2);
                        }
                    } else {
                        printwriter.close();
                    }
                }
            }
        }
        catch(IOException ioexception)
        {
            getLogger().error(ioexception.getMessage(), ioexception);
            return null;
        }
        filelockholder = new FileLockHolder(new File(targetFile.getPath() + ".postlock"));
        if(!filelockholder.acquire(false))
            return null;
        else
            return serversocket;
    }

    @NotNull
    private static LeveledLog getLogger()
    {
        return Logging.getLogger("nortania.server");
    }

    private final ServerSocket serverSocket;
    private final ApplicationContext commandHandler;
    private final ReportSource context;
}
