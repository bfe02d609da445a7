/*
 * Backs a list whose rows show a contact's name and number next to a check box, where ticking or
 * unticking the box adds or removes that number in the block database. getView builds each row
 * once through createRowLayout, createContactTextLayout and createCheckBox, caches the views in a
 * ViewHolder tag, and then rebinds them on every call with bindViewHolder. A click passes the box
 * state to updateBlockedState, which gets the prefix and number from resolveNumberParts before
 * writing. getFilter swaps filteredContacts for the contacts whose name or prefix starts with the
 * typed text, and getCount, getItem and getView read only that filtered list.
 */
package com.calldorado.android.blocking;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for choosing contacts to block.
 */
public class BlockFromContactsAdapter extends BaseAdapter implements Filterable {
  /**
   * Passed to setTextSize(float), which takes scaled pixels, so names show at 18sp in both new and
   * recycled rows.
   */
  private static final float FONT_SIZE_NORMAL = 18.0f;

  private Context context;
  /**
   * Created in the constructor and used only by updateBlockedState to add or delete block entries.
   */
  private BlockDbHandler handler;

  // The list of all contacts, unfiltered
  private List<BlockContactObject> allContacts;
  // The list of contacts that will be shown in the listview, after filtering
  private List<BlockContactObject> filteredContacts = null;

  /**
   * Kept as the row's tag so a recycled row can be rebound without rebuilding its views; checkBox
   * is private but the adapter can reach it because this class is nested.
   */
  public static class ViewHolder {

    public TextView nameView;

    public TextView numberView;
    private AppCompatCheckBox checkBox;
  }

  /**
   * The list is kept by reference, not copied, and is also the first filtered list, so every
   * contact shows until a filter runs.
   */
  public BlockFromContactsAdapter(Context context, List<BlockContactObject> contacts) {
    this.context = context;
    this.allContacts = contacts;
    filteredContacts = allContacts;

    handler = new BlockDbHandler(context);
  }

  /**
   * Left and right padding is the configured row padding converted from dp to pixels, and top and
   * bottom padding is zero.
   */
  private LinearLayout createRowLayout() {
    LinearLayout rowLayout = new LinearLayout(context);
    rowLayout.setBackgroundColor(
        CalldoradoApplication.getInstance(context).getColorCustomization().getBackgroundColor(false));
    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
    rowLayout.setPadding(
        ViewUtils.dpToPx(XMLAttributes.getInstance(context).getRowPadding(), context), 0,
        ViewUtils.dpToPx(XMLAttributes.getInstance(context).getRowPadding(), context), 0);
    return rowLayout;
  }

  private LinearLayout createContactTextLayout(final BlockContactObject contact,
      ViewHolder finalHolder) {

    // Zero width with weight 1 makes the text column take all the width the check box leaves; the
    // box has weight 0, so it sits at the row's right edge.
    LayoutParams txtLayoutParams =
        new LayoutParams(0, LayoutParams.WRAP_CONTENT);
    txtLayoutParams.weight = 1;

    LinearLayout textColumn = new LinearLayout(context);
    textColumn.setOrientation(LinearLayout.VERTICAL);
    txtLayoutParams.setMargins(0, ViewUtils.dpToPx(10, context), 0, ViewUtils.dpToPx(10, context));
    textColumn.setLayoutParams(txtLayoutParams);

    final TextView name = new TextView(context);
    // A missing or empty name hides the name view with GONE, so the number moves to the top of the
    // column instead of sitting below a blank line.
    if (contact != null && contact.getName() != null && !contact.getName().isEmpty()) {
      CalldoradoLog.debug("BlockFromContactsAdapt",
          "tt  blockContactObject.getName() = " + contact.getName());
      name.setText(contact.getName());
      name.setTextSize(FONT_SIZE_NORMAL);
      name.setTextColor(
          CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(false));
      name.setTypeface(name.getTypeface(), Typeface.BOLD);
    } else {
      name.setVisibility(View.GONE);
    }
    TextView number = new TextView(context);
    if (contact != null) {
      number.setText(contact.getPhoneNumber());
    }
    number.setTextColor(
        CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(false));

    textColumn.addView(name);
    textColumn.addView(number);

    // Stored in the holder so bindViewHolder can rewrite these views when the row is reused for
    // another contact.
    finalHolder.nameView = name;
    finalHolder.numberView = number;

    return textColumn;
  }


  /**
   * Writes to the database only when the requested state differs from the contact's current flag,
   * so a repeated state never adds or deletes twice; the flag is updated after each write so the
   * next check sees it.
   */
  private void updateBlockedState(BlockContactObject contact, boolean blocked) {
    BlockObject blockObject = null;

    String[] numberParts = resolveNumberParts(contact);

    // Both parts must be present; for example, a contact with a null number comes back as [prefix,
    // null] and ends in the warning branch with no database change.
    if (numberParts != null && numberParts[0] != null && numberParts[1] != null) {
      // The constructor takes the number first and the prefix second, so index 1 is passed before
      // index 0.
      blockObject = new BlockObject(numberParts[1], numberParts[0], 1, contact.getName());
    } else {
      CalldoradoLog.warn("BlockFromContactsAdapt", "Blockobject is null");
    }

    if (blockObject != null) {
      if (blocked && !contact.isBlocked()) {
        StatsReceiver.broadcastStats(context, "call_blocking_contacts_save", null);
        CalldoradoLog
            .debug("BlockFromContactsAdapt", "Saving   fullNumber = " + numberParts[1] + numberParts[0]);
        handler.addBlockObject(blockObject);
        contact.setBlocked(true);
      } else if (!blocked && contact.isBlocked()) {
        StatsReceiver.broadcastStats(context, "call_blocking_contacts_delete", null);
        CalldoradoLog.debug("BlockFromContactsAdapt",
            "Deleting   fullNumber = " + numberParts[1] + numberParts[0]);
        handler.deleteBlockObject(blockObject);
        contact.setBlocked(false);
      }
    } else {
      CalldoradoLog.warn("BlockFromContactsAdapt", "No prefix or phone number  -Did not update DB");
    }
  }

  private void bindViewHolder(ViewHolder holder, BlockContactObject contact) {

    // Setting the check state here does not fire the OnClickListener set in getView, which reacts
    // only to clicks, so binding never writes to the database.
    if (contact.isBlocked()) {
      holder.checkBox.setChecked(true);
    } else {
      holder.checkBox.setChecked(false);
    }

    // VISIBLE is set again because a recycled row may have hidden its name view for an earlier
    // contact that had no name.
    if (holder.nameView != null && contact.getName() != null && !contact.getName().isEmpty()) {
      holder.nameView.setText(contact.getName());
      holder.nameView.setVisibility(View.VISIBLE);
      holder.nameView.setTextSize(FONT_SIZE_NORMAL);
      holder.nameView.setTextColor(
          CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(false));
      holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD);
    } else if (holder.nameView != null) {
      holder.nameView.setVisibility(View.GONE);
    }

    // If the prefix is empty, the number view is cleared.
    if (holder.numberView != null && contact.getPrefix().length() > 0) {
      holder.numberView.setText(contact.getPhoneNumber());
    } else if (holder.numberView != null) {
      holder.numberView.setText("");
    }
  }

  /**
   * Resolve the prefix and number to use for a blocking request. If the contact has an empty
   * number, both are looked up from its prefix, and a default number is used when none is found.
   *
   * @return String array with the prefix as the first item, and the number as the second item. If
   * nothing could be resolved for the prefix, then this method returns null.
   */
  private String[] resolveNumberParts(BlockContactObject contact) {
    String[] numberParts = new String[2];
    // Only an empty number starts a lookup; a null or non-empty number is returned as stored,
    // together with the prefix.
    if (contact.getNumber() == null || !contact.getNumber().isEmpty()) {
      numberParts[0] = contact.getPrefix();
      numberParts[1] = contact.getNumber();
    } else {
      // There is no number stored for this contact, try to resolve one from the prefix
      numberParts = ViewUtils.getNumberParts(context, contact.getPrefix());
      // The lookup counts only if it yields a non-empty prefix, and then a null or empty number is
      // replaced by the default number.
      if(numberParts != null && numberParts[0] != null && !numberParts[0].isEmpty()) {
        if(numberParts[1] == null || numberParts[1].isEmpty()) {
          // Failed to resolve a number from the prefix, use the default one instead.
          numberParts[1] = BlockFromContactsActivity.getDefaultNumber(context);
        }
      } else {
        // Failed to resolve a prefix
        numberParts = null;
      }
    }
    return numberParts;
  }

  private View createCheckBox(ViewHolder finalHolder) {

    // The unchecked and checked states use the same text color, so the box tint matches the row
    // text in either state.
    ColorStateList colorStateList = new ColorStateList(
        new int[][]{
            new int[]{-android.R.attr.state_checked}, // unchecked
            new int[]{android.R.attr.state_checked} // checked
        },
        new int[]{
            CalldoradoApplication.getInstance(
                context).getColorCustomization().getTextColor(false),
            CalldoradoApplication.getInstance(
                context).getColorCustomization().getTextColor(false)
        }
    );

    final AppCompatCheckBox checkBox = new AppCompatCheckBox(context);
    CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
    finalHolder.checkBox = checkBox;

    LayoutParams checkBoxParams =
        new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT, 0.0f);
    {
      int marginDp = XMLAttributes.getInstance(context).getCheckBoxMargin();
      // applyDimension multiplies the dp margin by the display density and ceil rounds it up; for
      // example, 3dp at density 1.5 is 4.5, which becomes 5 pixels. Without a context the margin
      // is 0.
      checkBoxParams.leftMargin = (context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
          context.getResources().getDisplayMetrics())) : 0;
    }
    checkBoxParams.gravity = Gravity.CENTER_VERTICAL;

    checkBox.setLayoutParams(checkBoxParams);
    finalHolder.checkBox = checkBox;
    return checkBox;
  }

  @Override
  public int getCount() {
    // filteredContacts becomes null after a filter with a null constraint, because publishResults
    // then stores the results' unset values; the count is then 0.
    return filteredContacts != null ? filteredContacts.size() : 0;
  }

  @Override
  public Filter getFilter() {
    // A new Filter is built on each call; as Filter defines, performFiltering runs on a worker
    // thread and publishResults runs on the UI thread.
    Filter contactFilter = new Filter() {

      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        CalldoradoLog.debug("BlockFromContactsAdapt",
            "performFiltering()    constraint = " + constraint);

        // Strip leading '+' and '0' characters from the constraint
        boolean hasPrefix = false;
        // Leading '+' and '0' characters are removed until none is left, so "+0045" becomes "45".
        // A lone "+" or "0" becomes empty, so "+0" ends as "", and an empty constraint matches
        // every contact because every string starts with "".
        if(constraint != null && constraint.length() != 0) {
          do {
            hasPrefix = false;
            if(constraint.charAt(0) == '+' || constraint.charAt(0) == '0') {
              if(constraint.length() > 1) {
                constraint = constraint.subSequence(1, constraint.length());
                hasPrefix = true;
              } else {
                constraint = "";
              }
            }
          } while(hasPrefix);
        }

        FilterResults results = new FilterResults();
        // The full size is the capacity, so matches never needs to grow.
        int count = allContacts.size();
        final List<BlockContactObject> matches =
            new ArrayList<BlockContactObject>(count);

        // With a null constraint no list is built, which leaves results.values null and
        // results.count 0.
        if (constraint != null) {
          BlockContactObject filterableContact;
          for (int i = 0; i < allContacts.size(); i++) {
            filterableContact = allContacts.get(i);
            // The name and the constraint are lowercased with Locale.ENGLISH. The prefix is
            // compared as stored, without lowercasing.
            if ((filterableContact.getName() != null &&
                filterableContact.getName().toLowerCase(Locale.ENGLISH)
                    .startsWith(constraint.toString().toLowerCase(Locale.ENGLISH)))
                || filterableContact.getPrefix()
                .startsWith(constraint.toString().toLowerCase(Locale.ENGLISH))) {
              matches.add(filterableContact);

            }
          }
          results.values = matches;
          results.count = matches.size();


        }
        return results;
      }

      @SuppressWarnings("unchecked")
      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces only the shown list, so later filters still search allContacts;
        // notifyDataSetChanged makes the list view query getCount and getView again.
        filteredContacts = (ArrayList<BlockContactObject>) results.values;
        notifyDataSetChanged();
      }
    };

    return contactFilter;
  }

  @Override
  public BlockContactObject getItem(int position) {
    return filteredContacts.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position is used as the id, so after filtering an id can name a different contact.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    final View v;
    final ViewHolder finalHolder;
    // Fetched before the branch because building a new row already needs the contact's name and
    // number.
    final BlockContactObject contact = getItem(position);

    if (convertView == null) {
      finalHolder = new ViewHolder();

      LinearLayout rowLayout = createRowLayout();

      v = rowLayout;

      rowLayout.addView(createContactTextLayout(contact, finalHolder));
      rowLayout.addView(createCheckBox(finalHolder));

      v.setTag(finalHolder);

    } else {
      v = convertView;
      finalHolder = (ViewHolder) v.getTag();
    }

    // The listener is replaced on every call because it captures this position's contact; a
    // recycled row's old listener would otherwise block or unblock the contact it showed before.
    finalHolder.checkBox.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            boolean checked = finalHolder.checkBox.isChecked();
            updateBlockedState(contact, checked);

          }
        });

    // Runs for new rows too, because building a row leaves the check state unset; for recycled
    // rows it also rewrites the text.
    bindViewHolder(finalHolder, contact);

    return v;
  }
}
