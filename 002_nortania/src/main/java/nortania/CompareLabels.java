/*
 * Supplies the fixed English texts for the compare options and color settings: check box texts,
 * titles, a short name, descriptions, and group and row labels. Each method returns a constant
 * string, so every call yields equal text.
 */
package nortania;

public final class CompareLabels {

   /**
    * The ...Text variants are sentence case, while the ...Title variants use title case for the
    * same option; reword both together so they stay matched.
    */
   public static String ignoreWhitespaceText() {
      return "Ignore whitespace for line comparison";
   }

   public static String ignoreWhitespaceTitle() {
      return "Ignore Whitespace for Line Comparison";
   }

   /**
    * Abbreviated form of the whitespace option.
    */
   public static String ignoreWhitespaceShortName() {
      return "Ignore Whitesp.";
   }

   public static String ignoreWhitespaceDescription() {
      return "If selected, whitespace changes will be ignored by the line comparison.";
   }

   public static String ignoreCaseText() {
      return "Ignore case changes for line comparison";
   }

   public static String ignoreCaseTitle() {
      return "Ignore Case Change for Line Comparison";
   }

   public static String ignoreCaseDescription() {
      return "If selected, case changes will be ignored by the line comparison.";
   }

   public static String innerLineComparisonTitle() {
      return "Inner-Line Comparison";
   }


   /**
    * The group names below pair with the row labels that follow them, such as Foreground with
    * Text, Whitespace and Trailing Whitespace.
    */
   public static String generalGroupName() {
      return "General";
   }

   public static String compareGroupName() {
      return "Compare";
   }

   public static String trimInnerLineLabel() {
      return "Trim equal start/end of Inner-Line changes";
   }

   public static String foregroundGroupName() {
      return "Foreground";
   }

   public static String textLabel() {
      return "Text";
   }

   public static String whitespaceLabel() {
      return "Whitespace";
   }

   public static String trailingWhitespaceLabel() {
      return "Trailing Whitespace";
   }

   public static String backgroundLabel() {
      return "Background";
   }

   public static String editableLabel() {
      return "Editable";
   }

   public static String readOnlyLabel() {
      return "Read-Only";
   }

   public static String currentLineLabel() {
      return "Current Line";
   }

   public static String gutterLabel() {
      return "Gutter";
   }

   public static String commentLabel() {
      return "Comment";
   }

   /**
    * The three change kinds; they match the added, removed and modified background colors kept in
    * ChangeBackgroundSettings.
    */
   public static String modifiedLabel() {
      return "Modified";
   }

   public static String addedLabel() {
      return "Added";
   }

   public static String removedLabel() {
      return "Removed";
   }

   public static String focusNextChangeLabel() {
      return "Focus next change after accepting change (Take Left/Take Right)";
   }
}
