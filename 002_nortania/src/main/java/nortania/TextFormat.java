package nortania;

/**
 * Captures the most relevant operations specific to a supported file format.
 *
 */
public interface TextFormat extends WriterFactory, LineSeparatorProvider, ReaderFactory2 {
}
