/*
 * Keeps the list of guides still to be shown, persisted in ClientConfig as one string of entries
 * "name:type:action" joined by ";". The constructor seeds a default string the first time (guarded
 * by the guidesInitialized flag in ClientConfig) and then parses the stored string into GuideItem
 * objects. removeGuide maps a numeric view code to a guide name, drops the first matching item and
 * writes the shortened list back through saveGuideStatus. The in-memory list and the stored string
 * are kept in step only by these methods; nothing else here reads the list.
 */
package app.core;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.CallerIdActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class GuideList
{

    /**
     * Parsed form of the stored status string; loadGuides always replaces it with a fresh list.
     */
    private ArrayList<GuideItem> guides;

    public GuideList(Context context)
    {
        // The field has no initializer, so this test is always true in the constructor and every
        // new instance loads from ClientConfig.
        if (guides == null)
        {
            createDefaultGuides(context);
        }
    }

    /**
     * Writes the default status string only when the flag is unset, then always reloads, so an
     * existing stored string is never overwritten here.
     */
    private void createDefaultGuides(Context context)
    {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        if (!clientConfig.isGuidesInitialized())
        {
            CalldoradoLog.d("CdoGuideList", "Creating an initial list of guides to show");
            // Each entry is name, type string and action text separated by ":", for example
            // "guide_carousel_callback:<carousel type>:<guideCallback text>". Ten entries follow
            // in this fixed order, and that order becomes the list order after loading; no default
            // entry is named guide_carousel_native.
            String guideStatus = (new StringBuilder("guide_carousel_callback:")).append(CallerIdActivity.GuideType.carousel.toString()).append(":").append(ResourceStrings.getInstance(context).guideCallback).toString();
            guideStatus = (new StringBuilder()).append(guideStatus).append(";").append("guide_card_calllog:").append(CallerIdActivity.GuideType.card.toString()).append(":").append(ResourceStrings.getInstance(context).guideCallLog).toString();
            guideStatus = (new StringBuilder()).append(guideStatus).append(";").append("guide_carousel_fastreply:").append(CallerIdActivity.GuideType.carousel.toString()).append(":").append(ResourceStrings.getInstance(context).guideFastReply).toString();
            guideStatus = (new StringBuilder()).append(guideStatus).append(";").append("guide_carousel_block:").append(CallerIdActivity.GuideType.carousel.toString()).append(":").append(ResourceStrings.getInstance(context).guideBlock).toString();
            guideStatus = (new StringBuilder()).append(guideStatus).append(";").append("guide_card_maps:").append(CallerIdActivity.GuideType.card.toString()).append(":").append(ResourceStrings.getInstance(context).guideMaps).toString();
            guideStatus = (new StringBuilder()).append(guideStatus).append(";").append("guide_carousel_addcontact:").append(CallerIdActivity.GuideType.carousel.toString()).append(":").append(ResourceStrings.getInstance(context).guideAddContact).toString();
            guideStatus = (new StringBuilder()).append(guideStatus).append(";").append("guide_card_email:").append(CallerIdActivity.GuideType.card.toString()).append(":").append(ResourceStrings.getInstance(context).guideEmail).toString();
            guideStatus = (new StringBuilder()).append(guideStatus).append(";").append("guide_carousel_sendsms:").append(CallerIdActivity.GuideType.carousel.toString()).append(":").append(ResourceStrings.getInstance(context).guideSendSms).toString();
            guideStatus = (new StringBuilder()).append(guideStatus).append(";").append("guide_card_business:").append(CallerIdActivity.GuideType.card.toString()).append(":").append(ResourceStrings.getInstance(context).guideBusiness).toString();
            guideStatus = (new StringBuilder()).append(guideStatus).append(";").append("guide_carousel_settings:").append(CallerIdActivity.GuideType.carousel.toString()).append(":").append(ResourceStrings.getInstance(context).guideSettings).toString();
            // The string is stored before the flag is set, so the flag is never marked while the
            // stored string is still missing.
            CalldoradoApplication.getInstance(context).getClientConfig().setGuideStatus(guideStatus);
            clientConfig.markGuidesInitialized();
        }
        loadGuides(context);
    }

    /**
     * Serializes the current list back into the same "name:type:action;..." form and stores it,
     * replacing whatever was stored.
     */
    private void saveGuideStatus(Context context)
    {
        CalldoradoLog.d("CdoGuideList", "Saving a new guideStatusString in ClientConfig");
        // If the flag is unset, createDefaultGuides stores the defaults and reloads guides from
        // them, so the in-memory list is replaced before it is written.
        if (!CalldoradoApplication.getInstance(context).getClientConfig().isGuidesInitialized())
        {
            createDefaultGuides(context);
        }
        // An empty list is stored as "", which loadGuides turns back into an empty list.
        if (guides == null || guides.isEmpty())
        {
            CalldoradoApplication.getInstance(context).getClientConfig().setGuideStatus("");
            return;
        }
        int i = 0;
        String guideStatus = "";
        GuideItem guideItem;
        String withItem;
        // The body builds "name:type:" into withItem and the loop update then appends the action.
        // Two items A (carousel, x) and B (card, y) give "A:<carousel>:x" after the first pass and
        // "A:<carousel>:x;B:<card>:y" after the second.
        for (Iterator iterator = guides.iterator(); iterator.hasNext(); guideStatus = (new StringBuilder()).append(withItem).append(guideItem.getAction()).toString())
        {
            guideItem = (GuideItem)iterator.next();
            withItem = guideStatus;
            // The separator goes only before the second and later entries, so the string never
            // starts with ";".
            if (i > 0)
            {
                withItem = (new StringBuilder()).append(guideStatus).append(";").toString();
            }
            withItem = (new StringBuilder()).append(withItem).append(guideItem.getName()).append(":").append(guideItem.getType().toString()).append(":").toString();
            i++;
        }

        CalldoradoLog.d("CdoGuideList", (new StringBuilder("generateGuideStatusString()     guideStatusString = ")).append(guideStatus).toString());
        CalldoradoApplication.getInstance(context).getClientConfig().setGuideStatus(guideStatus);
    }

    /**
     * Rebuilds guides from the stored string; a null or empty string leaves an empty list rather
     * than null.
     */
    private void loadGuides(Context context)
    {
        String status = CalldoradoApplication.getInstance(context).getClientConfig().getGuideStatus();
        CalldoradoLog.d("CdoGuideList", (new StringBuilder("createClientGuideList()     clientGuideStatusString = ")).append(status).toString());
        guides = new ArrayList<GuideItem>();
        if (status != null)
        {
            // Any exception ends parsing early and leaves guides with only the entries added
            // before it. For example "a:b:" splits into two fields, because String.split drops
            // trailing empty strings, and reading fields[2] throws.
            try
            {
                if (!status.isEmpty())
                {
                    // A string with no ";" is treated as one entry.
                    String[] entries = status.contains(";") ? status.split(";") : (new String[] {
                        status
                    });
                    int i = 0;
                    int j = entries.length;
                    while (i < j) 
                    {
                        String entry = entries[i];
                        // Segments without ":" are skipped, so empty pieces from ";;" add nothing.
                        if (entry != null && !entry.isEmpty() && entry.contains(":"))
                        {
                            String[] fields = entry.split(":");
                            GuideItem guideItem = new GuideItem();
                            guideItem.setName(fields[0]);
                            // A type string matching neither carousel nor card leaves the item's
                            // type unset. If the action text itself contains ":", only the part
                            // before that colon is kept as fields[2].
                            if (CallerIdActivity.GuideType.carousel.toString().equals(fields[1]))
                            {
                                guideItem.setType(CallerIdActivity.GuideType.carousel);
                            } else
                            if (CallerIdActivity.GuideType.card.toString().equals(fields[1]))
                            {
                                guideItem.setType(CallerIdActivity.GuideType.card);
                            }
                            guideItem.setAction(fields[2]);
                            guides.add(guideItem);
                        }
                        i++;
                    }
                }
            }
            catch (Exception exception) { }
        }
    }

    /**
     * Only the eleven codes listed map to a name; any other code gives "" and returns without
     * touching the list or ClientConfig. For example, 620 selects guide_carousel_addcontact.
     */
    public final void removeGuide(Context context, int i)
    {
        String guideName;
        switch (i)
        {
        default:
            guideName = "";
            break;

        case 600: 
            guideName = "guide_carousel_callback";
            break;

        case 610: 
            guideName = "guide_carousel_fastreply";
            break;

        case 620: 
            guideName = "guide_carousel_addcontact";
            break;

        case 630: 
            guideName = "guide_carousel_sendsms";
            break;

        case 640: 
            guideName = "guide_carousel_settings";
            break;

        case 650: 
            guideName = "guide_carousel_block";
            break;

        case 660: 
            guideName = "guide_carousel_native";
            break;

        case 480: 
            guideName = "guide_card_calllog";
            break;

        case 320: 
            guideName = "guide_card_maps";
            break;

        case 340: 
            guideName = "guide_card_email";
            break;

        case 350: 
            guideName = "guide_card_business";
            break;
        }
        if (guideName.isEmpty())
        {
            return;
        }
        // Rebuilds the list from ClientConfig if it is null, so the search below always has a list
        // to scan.
        if (guides == null)
        {
            CalldoradoLog.d("CdoGuideList", "");
            createDefaultGuides(context);
        }
        CalldoradoLog.d("CdoGuideList", (new StringBuilder("User interacted with view. Removing from guides to be shown: ")).append(guideName).toString());
        // j counts the items left to check while i indexes them; the loop stops at the first name
        // that matches. If a name appears twice, one call removes only its first occurrence.
        int j = guides.size();
        i = 0;
        boolean found = false;
        do
        {
            if (j <= 0)
            {
                break;
            }
            if (guides.get(i).getName() != null && !guides.get(i).getName().isEmpty() && guides.get(i).getName().equals(guideName))
            {
                CalldoradoLog.d("CdoGuideList", (new StringBuilder("removing2     guideItem.getName() = ")).append(guides.get(i).getName()).append(",      clientGuideList.size() = ").append(guides.size()).toString());
                found = true;
                break;
            }
            j--;
            i++;
        } while (true);
        // The list is persisted only when a match was removed, so an unmatched name leaves the
        // stored string unchanged.
        if (found)
        {
            guides.remove(i);
            CalldoradoLog.d("CdoGuideList", (new StringBuilder("clientGuideList.size() = ")).append(guides.size()).toString());
            saveGuideStatus(context);
        }
    }
}
