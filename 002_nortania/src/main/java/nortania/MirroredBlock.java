/*
 * A ChangeNode that can be linked to a partner block; setPeer writes the link on both objects, so
 * either block can find the other.
 */
package nortania;

public final class MirroredBlock extends ChangeNode {
    private MirroredBlock peer;

    public MirroredBlock(LineBuffer buffer, LineStatus status) {
        // The null checks run inside static helpers because no statement may execute before the
        // super call.
        super(checkBuffer(buffer), checkStatus(status));
    }

    private static LineBuffer checkBuffer(LineBuffer buffer) {
        if (buffer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return buffer;
    }

    private static LineStatus checkStatus(LineStatus status) {
        if (status == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        return status;
    }

    // paired mirrored block, if any
    public MirroredBlock getPeer() {
        return peer;
    }

    /**
     * peer must not be null, because its own peer field is written as well.
     */
    public void setPeer(MirroredBlock peer) {
        this.peer = peer;
        peer.peer = this;
    }
}
