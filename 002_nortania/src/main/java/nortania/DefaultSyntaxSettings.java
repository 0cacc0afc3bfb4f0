package nortania;

public final class DefaultSyntaxSettings extends LineNumberMap {
}
