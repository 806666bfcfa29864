/*
 * Minimal binding base that passes only the component, root and field count upward; the back and
 * toolbar views it receives are not stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractToolbarBinding extends ViewDataBinding {

    public AbstractToolbarBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView back
            , Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
    }

}
