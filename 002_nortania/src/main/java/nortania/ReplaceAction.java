/*
 * Button action that passes the dialog's Replace click to doReplace.
 */
package nortania;

class ReplaceAction extends ActionBase {
	final SearchReplaceDialog dialog;

	ReplaceAction(SearchReplaceDialog dialog, String background) {
		super(background);
		this.dialog = dialog;
	}

	protected void run() {
		dialog.doReplace();
	}
}
