package nortania;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class Messages3 {
  
  private final ResourceBundle bundle;
  
  
  
  public Messages3(@NotNull Class<?> baseClass, @NonNls @Nls String resourceName) {
    bundle = ClassUtils.getBundle(baseClass, resourceName);
  }
  
  public @Nls String getMessage(@NonNls String key) {
    return bundle.getString(key);
  }
  
  public String getMessage(String key, Object param) {
    return formatMessage(key, new Object[] { param });
  }
  
  public String getMessage(String key, Object param1, Object param2, Object param3) {
    return formatMessage(key, new Object[] { param1, param2, param3 });
  }
  
  
  
  private String formatMessage(String key, Object[] params) {
    return format(getMessage(key), params);
  }
  
  /**
   * Formatting a message from bundle.
   * <p>Example:<code>
   * "Hello {0}, date is {1,date,DD/MM/YY}"
   * </code>
   *
   * @param pattern  {@link MessageFormat} format string.
   * @param params   Parameters for formatting.
   * @return formatted message
   */
  private static String format(String pattern, Object[] params) {
    return MessageFormat.format(pattern, params);
  }
}
