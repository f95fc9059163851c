/*
 * Wraps one inflated info card and keeps typed references to its buttons, dividers, groups, icons
 * and text views, so callers reach them without lookups of their own. Both inflate overloads
 * inflate R.layout.info_card, optionally add it to a parent, and hand the root to bind. bind looks
 * up each child by id in a fixed order and either builds the binding or throws, naming the first
 * id it could not find. The root view must itself be a MaterialCardView: bind casts it and stores
 * the same object twice, as the private rootCard that getRoot returns and as the public innerCard.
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
 * Binding for R.layout.info_card. bind() throws on any missing view, so every field is non-null
 * after construction.
 */
public final class InfoCardBinding
{
    /**
     * Private and reached only through getRoot; it holds the same object as innerCard, because
     * bind passes rootView for both.
     */
    private final MaterialCardView rootCard;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    public final MaterialButton tertiaryButton;

    public final View divider;

    public final View separator;

    public final View highlight;

    /**
     * A ConstraintLayout Group sets visibility and elevation for all the views it references at
     * once, so hiding topGroup or bottomGroup hides several card children together.
     */
    public final Group topGroup;

    public final Group bottomGroup;

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final ImageView badge;

    /**
     * The root card itself, exposed as a public field.
     */
    public final MaterialCardView innerCard;

    public final TextView titleText;

    public final TextView dateText;

    public final TextView sourceText;

    public final TextView summaryText;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument reaching it is null;
     * each one is stored unchanged.
     */
    private InfoCardBinding(MaterialCardView rootCard,
                            MaterialButton primaryButton, MaterialButton secondaryButton,
                            MaterialButton tertiaryButton, View divider,
                            View separator, View highlight, Group topGroup,
                            Group bottomGroup, ImageView iconOne, ImageView iconTwo,
                            ImageView iconThree, ImageView iconFour,
                            ImageView badge, MaterialCardView innerCard,
                            TextView titleText, TextView dateText,
                            TextView sourceText, TextView summaryText) {
        this.rootCard = rootCard;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.divider = divider;
        this.separator = separator;
        this.highlight = highlight;
        this.topGroup = topGroup;
        this.bottomGroup = bottomGroup;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.badge = badge;
        this.innerCard = innerCard;
        this.titleText = titleText;
        this.dateText = dateText;
        this.sourceText = sourceText;
        this.summaryText = summaryText;
    }

    public MaterialCardView getRoot() {
        return rootCard;
    }

    /**
     * Passes a null parent and false, so the card is neither attached nor given layout params from
     * a parent; the caller must add it to a container itself.
     */
    public static InfoCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InfoCardBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand. The parent is still
        // passed so that the root's layout params are built for it. With attachToParent true,
        // parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.info_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been added, so a missing child view throws while the card
        // is already in the parent.
        return bind(root);
    }

    public static InfoCardBinding bind(View rootView) {
        // Looks up every required view; the first missing one is reported by its resource name.
        int id;
        // Every failed lookup records its id in id and breaks out of this labeled block. The only
        // way out without reaching the throw below is the return at the end of the block.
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
            i = R.id.divider;
            View divider = rootView.findViewById(i);
            if (divider == null) {
                id = i;
                break missingId;
            }
            i = R.id.separator;
            View separator = rootView.findViewById(i);
            if (separator == null) {
                id = i;
                break missingId;
            }
            i = R.id.highlight;
            View highlight = rootView.findViewById(i);
            if (highlight == null) {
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
            // iconOne is found by R.id.thumbnail, the same id NewsCardBinding binds to its
            // thumbnail field. Renaming that id affects both bindings.
            i = R.id.thumbnail;
            ImageView iconOne = rootView.findViewById(i);
            if (iconOne == null) {
                id = i;
                break missingId;
            }
            i = R.id.icon_two;
            ImageView iconTwo = rootView.findViewById(i);
            if (iconTwo == null) {
                id = i;
                break missingId;
            }
            i = R.id.icon_three;
            ImageView iconThree = rootView.findViewById(i);
            if (iconThree == null) {
                id = i;
                break missingId;
            }
            i = R.id.icon_four;
            ImageView iconFour = rootView.findViewById(i);
            if (iconFour == null) {
                id = i;
                break missingId;
            }
            i = R.id.badge;
            ImageView badge = rootView.findViewById(i);
            if (badge == null) {
                id = i;
                break missingId;
            }
            // The root is not looked up but cast directly; a root that is not a MaterialCardView
            // fails here with a ClassCastException instead of the missing-view exception.
            MaterialCardView innerCard = (MaterialCardView) rootView;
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

            // The root is cast a second time for rootCard; this is the same object as innerCard.
            return new InfoCardBinding((MaterialCardView) rootView, primaryButton, secondaryButton,
                    tertiaryButton, divider, separator, highlight, topGroup, bottomGroup, iconOne, iconTwo, iconThree, iconFour, badge, innerCard, titleText, dateText, sourceText, summaryText);
        }
        // getResourceName returns the full name in the form package:id/entry, so a missing
        // title_text is reported with id/title_text at its end.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException, so callers catching that type
        // also catch layout mismatches here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
