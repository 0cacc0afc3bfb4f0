/*
 * SWT transfer type for String arrays, used through one shared instance. Each string is written as
 * a 4-byte big-endian length followed by its bytes in the platform default charset, and the joined
 * bytes go through ByteArrayTransfer; reading reverses this. Example: {"ab", "xyz"} becomes length
 * 2, two bytes, length 3, three bytes.
 */
package nortania;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public final class StringArrayTransfer
extends ByteArrayTransfer {

    private static final StringArrayTransfer INSTANCE = new StringArrayTransfer();
    private static final String TYPE_NAME = StringArrayTransfer.class.getName();
    /**
     * Registers the class name as the native type name and keeps the id that SWT assigns;
     * getTypeIds and getTypeNames return the two in matching positions.
     */
    private static final int TYPE_ID = StringArrayTransfer.registerType(TYPE_NAME);

    public static StringArrayTransfer getInstance() {
        return INSTANCE;
    }

    private StringArrayTransfer() {
    }

    @Override
    protected void javaToNative(Object object, TransferData transferData) {
        // Anything other than a String array is ignored, and nothing is written to transferData.
        if (object == null || !(object instanceof String[])) {
            return;
        }
        if (!this.isSupportedType(transferData)) {
            return;
        }
        String[] data = (String[])object;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream writeOut = new DataOutputStream(out);
            int n = data.length;
            for (int i = 0; i < n; ++i) {
                String string = data[i];
                byte[] buffer = string.getBytes();
                writeOut.writeInt(buffer.length);
                writeOut.write(buffer);
            }
            byte[] buffer = out.toByteArray();
            writeOut.close();
            super.javaToNative((Object)buffer, transferData);
        }
        catch (IOException e) {
        }
    }

    @Override
    protected Object nativeToJava(TransferData transferData) {
        if (!this.isSupportedType(transferData)) {
            return null;
        }
        byte[] buffer = (byte[])super.nativeToJava(transferData);
        if (buffer == null) {
            return null;
        }
        ArrayList<String> strings = new ArrayList<String>();
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(buffer);
            DataInputStream readIn = new DataInputStream(in);
            // Reads length-prefixed entries while more than four bytes remain.
            while (readIn.available() > 4) {
                int size = readIn.readInt();
                byte[] entry = new byte[size];
                readIn.read(entry);
                strings.add(new String(entry));
            }
            readIn.close();
        }
        catch (IOException ex) {
            return null;
        }
        return strings.toArray(new String[strings.size()]);
    }

    protected int[] getTypeIds() {
        return new int[]{TYPE_ID};
    }

    protected String[] getTypeNames() {
        return new String[]{TYPE_NAME};
    }
}
