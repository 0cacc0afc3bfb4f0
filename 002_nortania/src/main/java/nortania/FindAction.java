/*
 * Button action that passes the dialog's Find click to doFind.
 */
package nortania;

class FindAction extends ActionBase {
	final SearchReplaceDialog dialog;

	FindAction(SearchReplaceDialog dialog, String background) {
		super(background);
		this.dialog = dialog;
	}

	protected void run() {
		dialog.doFind();
	}
}
