/*
 * Action that, when run, closes its dialog with the result code given at construction; the name is
 * passed to setName.
 */
package nortania;

public class ResultAction
extends ActionBase {

    final BaseDialog2 owner;
    private final int resultCode;

    public ResultAction(BaseDialog2 d, String name, int resultCode) {
        this.owner = d;
        this.setName(name);
        this.resultCode = resultCode;
    }

    @Override
    protected void run() {
        this.owner.close(this.resultCode);
    }

}
