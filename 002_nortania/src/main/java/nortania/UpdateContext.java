/*
 * Holds one update item's repository path, name, description, URL and file kind, none of which
 * change after construction. The annotations mark product, description and kind as non-null, while
 * name and URL may be null.
 */
package nortania;

import java.net.URL;
import org.jetbrains.annotations.NotNull;

public class UpdateContext
{
   private final @NotNull RepositoryPath product;
   private final String name;
   private final @NotNull String description;
   private final URL url;
   /**
    * Tells plain files and executables apart from archives and entries inside them.
    */
   private final @NotNull FileKind kind;

   public UpdateContext(@NotNull final RepositoryPath product, final String name,
                        @NotNull final String description, final URL url, @NotNull final FileKind kind)
   {
      this.product = product;
      this.name = name;
      this.description = description;
      this.url = url;
      this.kind = kind;
   }

   public @NotNull RepositoryPath getProduct()
   {
      return product;
   }

   public @NotNull String getDescription()
   {
      return description;
   }

   public String getName()
   {
      return name;
   }

   public URL getUrl()
   {
      return url;
   }

   public @NotNull FileKind getKind()
   {
      return kind;
   }
}
