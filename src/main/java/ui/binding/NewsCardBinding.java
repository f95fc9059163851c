/*
 * Wraps one inflated news card and gives typed access to its three buttons, two groups, thumbnail,
 * icons and four text fields. inflate inflates R.layout.news_card, optionally adds it to a parent,
 * and passes the root to bind. bind resolves each child id in turn; it builds the binding only if
 * every lookup succeeds, and otherwise throws with the resource name of the first id that is
 * absent. The root must be a MaterialCardView, since it is cast and serves both as getRoot's
 * result and as innerCard.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.jalvebex.migrationapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for R.layout.news_card. bind() throws on any missing view, so every field is non-null.
 */
public final class NewsCardBinding
{
    /**
     * Private and exposed only through getRoot; it is the same object as the public innerCard.
     */
    private final MaterialCardView rootCard;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    public final MaterialButton tertiaryButton;

    /**
     * Each Group toggles the visibility of all the views it references together, which is how
     * several card children are shown or hidden at once.
     */
    public final Group topGroup;

    public final Group bottomGroup;

    /**
     * Bound from R.id.thumbnail, the same id that InfoCardBinding uses for its iconOne field.
     */
    public final ImageView thumbnail;

    /**
     * The root card itself, exposed as a public field.
     */
    public final MaterialCardView innerCard;

    public final ImageView icon;

    public final ImageView arrowIcon;

    public final TextView titleText;

    public final TextView dateText;

    public final TextView sourceText;

    public final TextView summaryText;

    /**
     * Called only from bind, once all fourteen views are resolved; the arguments are stored
     * unchanged.
     */
    private NewsCardBinding(MaterialCardView rootCard,
                            MaterialButton primaryButton, MaterialButton secondaryButton,
                            MaterialButton tertiaryButton, Group topGroup,
                            Group bottomGroup, ImageView thumbnail,
                            MaterialCardView innerCard, ImageView icon,
                            ImageView arrowIcon, TextView titleText,
                            TextView dateText, TextView sourceText,
                            TextView summaryText) {
        this.rootCard = rootCard;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.topGroup = topGroup;
        this.bottomGroup = bottomGroup;
        this.thumbnail = thumbnail;
        this.innerCard = innerCard;
        this.icon = icon;
        this.arrowIcon = arrowIcon;
        this.titleText = titleText;
        this.dateText = dateText;
        this.sourceText = sourceText;
        this.summaryText = summaryText;
    }

    public MaterialCardView getRoot() {
        return rootCard;
    }

    /**
     * With a null parent and no attach, the card is returned detached and has no parent-derived
     * layout params until the caller adds it somewhere.
     */
    public static NewsCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsCardBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach false and then added explicitly, so parent still
        // supplies layout params. attachToParent true with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.news_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The card is already attached when bind runs, so a lookup failure leaves it in the parent
        // while the exception propagates.
        return bind(root);
    }

    public static NewsCardBinding bind(View rootView) {
        // Looks up every required view; the first missing one is reported by its resource name.
        int id;
        // Each lookup that fails stores its id and breaks out of this labeled block. Leaving the
        // block in any way other than the final return leads to the throw.
        missingId: {
            int i = R.id.primary_button;
            MaterialButton primaryButton = rootView.findViewById(i);
            if (primaryButton == null) {
                id = i;
                break missingId;
            }
            i = R.id.secondary_button;
            MaterialButton secondaryButton = rootView.findViewById(i);
            if (secondaryButton == null) {
                id = i;
                break missingId;
            }
            i = R.id.tertiary_button;
            MaterialButton tertiaryButton = rootView.findViewById(i);
            if (tertiaryButton == null) {
                id = i;
                break missingId;
            }
            i = R.id.top_group;
            Group topGroup = rootView.findViewById(i);
            if (topGroup == null) {
                id = i;
                break missingId;
            }
            i = R.id.bottom_group;
            Group bottomGroup = rootView.findViewById(i);
            if (bottomGroup == null) {
                id = i;
                break missingId;
            }
            i = R.id.thumbnail;
            ImageView thumbnail = rootView.findViewById(i);
            if (thumbnail == null) {
                id = i;
                break missingId;
            }
            // The root is cast rather than looked up, before the icon lookups; a root of another
            // view type throws a ClassCastException here, not the missing-view error.
            MaterialCardView innerCard = (MaterialCardView) rootView;
            i = R.id.icon;
            ImageView icon = rootView.findViewById(i);
            if (icon == null) {
                id = i;
                break missingId;
            }
            i = R.id.arrow_icon;
            ImageView arrowIcon = rootView.findViewById(i);
            if (arrowIcon == null) {
                id = i;
                break missingId;
            }
            i = R.id.title_text;
            TextView titleText = rootView.findViewById(i);
            if (titleText == null) {
                id = i;
                break missingId;
            }
            i = R.id.date_text;
            TextView dateText = rootView.findViewById(i);
            if (dateText == null) {
                id = i;
                break missingId;
            }
            i = R.id.source_text;
            TextView sourceText = rootView.findViewById(i);
            if (sourceText == null) {
                id = i;
                break missingId;
            }
            i = R.id.summary_text;
            TextView summaryText = rootView.findViewById(i);
            if (summaryText == null) {
                id = i;
                break missingId;
            }

            // rootView is cast again for rootCard, so rootCard and innerCard refer to one object.
            return new NewsCardBinding((MaterialCardView) rootView, primaryButton, secondaryButton,
                    tertiaryButton, topGroup, bottomGroup, thumbnail,
                    innerCard, icon, arrowIcon, titleText,
                    dateText, sourceText, summaryText);
        }
        // The id is turned into its full resource name (package:id/entry) so the message names the
        // layout entry rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
