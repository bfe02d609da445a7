/*
 * Holds two fixed sets of Android package names and answers membership queries against them.
 * isBlocked is true for a name in either set, while isCallerIdPackage checks only the caller-ID
 * set.
 */
package app.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BlockedPackages
{

    private static final List callerIdPackageList = Arrays.asList(new String[] {
        "com.ciamedia.caller.id",
        "com.adaffix.publisher.tr.android",
        "com.ciamedia.arayan.cia.engelle",
        "com.kim.ariyor.arayan.telefon.engelle"
    });
    /**
     * The list is copied into a HashSet once at class load so each lookup is a hash probe rather
     * than a scan; the List itself is read only here.
     */
    private static final Set callerIdPackageSet = new HashSet(callerIdPackageList);
    private static final List blockedPackageList = Arrays.asList(new String[] {
        "com.sappalodapps.callblocker",
        "embware.phoneblocker",
        "",
        "com.calldorado.cia.glb.android",
        "com.calldorado.publisher.tr.android",
        "com.ciamedia.findmultieclipse",
        "com.ciamedia.finddifferences",
        "com.ciamedia.demo.calldorado",
        "com.sampledev.speeddialer",
        "com.calldorado.manhattan"
    });
    private static final Set blockedPackageSet = new HashSet(blockedPackageList);

    public BlockedPackages()
    {
    }

    public static boolean isBlocked(String packageName)
    {
        // Because the caller-ID set is also checked, every caller-ID package counts as blocked as
        // well. A null name returns false, since HashSet.contains accepts null and no null was
        // added.
        return blockedPackageSet.contains(packageName) || callerIdPackageSet.contains(packageName);
    }

    public static boolean isCallerIdPackage(String packageName)
    {
        return callerIdPackageSet.contains(packageName);
    }

}
