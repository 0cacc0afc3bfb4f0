package nortania;

public class BuildInfo {
	public BuildInfo() {
	}

	public static String getVersion() {
		return ProductInfo.getVersion();
	}
}
