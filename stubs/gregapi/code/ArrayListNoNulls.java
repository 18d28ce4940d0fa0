// Stand-in for GT6's ArrayListNoNulls: an ArrayList that silently drops nulls.
package gregapi.code;

import java.util.ArrayList;

public class ArrayListNoNulls<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1;

    public ArrayListNoNulls(int aCapacity) {
        super(aCapacity);
    }

    @Override
    public boolean add(E aElement) {
        return aElement != null && super.add(aElement);
    }
}
