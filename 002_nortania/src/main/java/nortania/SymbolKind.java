/*
 * Input classes fed to LineSeparatorDetector: ordinary char, CR, LF, end.
 */
package nortania;

enum SymbolKind {
    SYMBOL,
    CR,
    LF,
    EOF
}
