package nortania;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class ImageButtonCallback extends ActionBase {
	final ImageButtonControl owner;

	ImageButtonCallback(ImageButtonControl owner) {
		this.owner = owner;
		super();
	}

	protected void run() {
		this.owner.onActivate();
	}
}
