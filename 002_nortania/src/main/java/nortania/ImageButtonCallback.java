/*
 * An action that calls its owner's onActivate when run, linking ImageButtonControl to the
 * ActionBase machinery.
 */
package nortania;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class ImageButtonCallback extends ActionBase {
	final ImageButtonControl owner;

	ImageButtonCallback(ImageButtonControl owner) {
		super();
		this.owner = owner;
	}

	protected void run() {
		this.owner.onActivate();
	}
}
