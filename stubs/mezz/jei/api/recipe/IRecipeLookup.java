// Stand-in for JEI's IRecipeLookup: a query for the recipes of one type.
package mezz.jei.api.recipe;

import java.util.Collection;
import java.util.stream.Stream;

public interface IRecipeLookup<R> {
    IRecipeLookup<R> limitFocus(Collection<? extends IFocus<?>> focuses);
    Stream<R> get();
}
