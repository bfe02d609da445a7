package recycler.animation.item.animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates list rows as they are added and removed.
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
