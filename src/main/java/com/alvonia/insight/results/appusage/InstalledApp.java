/*
 * Holds metadata for one installed app in public fields. The constructor gives each field a known
 * starting value, so readers never see null strings or arrays. toString names only the package.
 */
package com.alvonia.insight.results.appusage;

import com.alvonia.insight.enums.AppCategoryTypes;

/**
 * Meta information about an installed app
 *
 */
public class InstalledApp {

    public String PackageName;
    public String AppName;
    public long ApkSize;
    public long NativeLibSize;
    public String[] Signatures;
    public String[] Permissions;
    public String FirstInstallTimestamp;
    public String LastUpdateTimestamp;
    public int VersionCode;
    public String VersionName;
    public boolean IsSystemApp;
    public long TrafficUsageRx;
    public long TrafficUsageTx;
    public String Sha256CheckSum;
    public long CacheSize;
    public long DataSize;
    public int UID;
    public AppCategoryTypes AppCategory;

    public InstalledApp()
    {
        PackageName = "";
        AppName = "";
        // Sizes, UID and category start at -1 or Unknown, so a real zero can be told apart from an
        // unset value. Fields not assigned here keep the Java defaults of 0 or false.
        ApkSize = -1L;
        NativeLibSize = -1L;
        Signatures = new String[0];
        Permissions = new String[0];
        FirstInstallTimestamp = "";
        LastUpdateTimestamp = "";
        VersionName = "";
        Sha256CheckSum = "";
        CacheSize = -1L;
        DataSize = -1L;
        UID = -1;
        AppCategory = AppCategoryTypes.Unknown;
    }

    @Override
    public String toString()
    {
        // Yields, for example, "InstalledApp [pkg]".
        return InstalledApp.class.getSimpleName() + " [" + this.PackageName + "]";
    }
}
