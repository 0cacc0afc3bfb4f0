package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Lets a window add its own commands before its menus are built.
 */
public interface CommandCustomizer {
	void configure(@NotNull CommandRegistry registry);
}
