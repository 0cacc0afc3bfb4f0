/*
 * Opens a URL in an external browser by starting a process, without waiting for it. browseUrl
 * tries an override command first, then the Windows handler, then the macOS open tool, then a
 * fixed list of browsers. It returns false only when that list yields no browser.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class BrowserOpener extends BrowserLauncher
{
    private static final String browserCommand;

    public BrowserOpener(@NotNull ReportSource reportsource)
    {
        super();

        if(reportsource == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        else
        {
            context = reportsource;
            return;
        }
    }

    @Override
    public boolean browseUrl(@NotNull String s)
    {
        if(s == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));

        // The override takes precedence on every platform.
        if(browserCommand != null)
        {
            launchAsync(context, browserCommand, s);
            return true;
        }
        if(Platform.isWindows())
        {
            // rundll32 with url.dll's FileProtocolHandler passes the URL to the default Windows
            // handler.
            launchAsync(context, "rundll32", "url.dll,FileProtocolHandler", s);
            return true;
        }
        if(Platform.isMac())
        {
            launchAsync(context, "/usr/bin/open", s);
            return true;
        }

        String as[] = {
            "xdg-open", "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape"
        };
        String s1 = null;

        // Each candidate is checked with `which`, and the first one for which launch returns true
        // is used, so xdg-open is preferred over the named browsers.
        for(String s2 : as)
        {
            if(!launch("which", s2))
                continue;

            s1 = s2;
            break;
        }

        if(s1 == null)
        {
            LOG.error("Could not find web browser");
            return false;
        }
        else
        {
            launchAsync(context, s1, s);
            return true;
        }
    }

    @NotNull
    private final ReportSource context;
    static 
    {
        // Read once at class load; null when unset, which selects automatic detection.
        browserCommand = SystemProperties.getPrefixedProperty("browserCommand", null);
    }
}
