package nortania;

import java.util.List;

/**
 * Offers completions for the text typed so far.
 */
public interface CompletionProvider {
    /**
     * @return the {@link CompletionEntry}s for the query, at most about {@code limit} of them.
     */
    List complete(String query, int limit);
}
