/*
 * Reports device storage capacity as readable size strings and log lines, choosing a query route
 * by API level. Below Marshmallow it reaches the hidden getVolumeList by reflection and sums each
 * volume's space. From Marshmallow on it reflects over getVolumes, reads each volume's type field,
 * and takes the internal volume's size from getTotalSize (Oreo and later), from
 * getPrimaryStorageSize (N_MR1), or from the mounted path. getTotalStorageSize falls back to
 * queryWithStatFs on any non-permission failure, as does the Marshmallow-and-later path of
 * queryWithStorageManager. Every byte count becomes text through getUnit, which divides by a base
 * of 1000 or 1024.
 */
package com.zalvebex.aiyuebao.utils;

import android.annotation.SuppressLint;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class StorageQueryUtil {
    private final static String TAG = "storage";
    /**
     * Indexed by getUnit's division count, which stops at 4, so TB is the largest unit ever
     * produced.
     */
    private static String[] units = {"B", "KB", "MB", "GB", "TB"};

    /**
     * @return 获取当前使用的存储卡总容量，可能是SD卡或手机内部存储
     **/
    public static String getTotalStorageSize(Context context) {
        // Below Marshmallow this is always overwritten; on later versions it is returned only when
        // no volume has type 1.
        String back = "unknown";
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        long total = 0;
        // Base 1000 gives decimal units, e.g. 64,000,000,000 bytes is divided three times to 64
        // and shown as "64GB".
        float source = 1000.0f;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                // Hidden API reached by reflection; if it is absent, the exception lands in the
                // catch below and the StatFs figure is used instead.
                Method getVolumeList = StorageManager.class.getDeclaredMethod("getVolumeList");
                StorageVolume[] invoke = (StorageVolume[]) getVolumeList.invoke(storageManager);
                if (invoke != null) {
                    Method getPathFile = null;
                    for (final StorageVolume storageVolume : invoke) {
                        if (getPathFile == null) {
                            // Looked up once from the first volume's class and reused for the
                            // rest, so every element is expected to share that class.
                            getPathFile = storageVolume.getClass().getDeclaredMethod("getPathFile");
                        }
                        File file = (File) getPathFile.invoke(storageVolume);
                        // Summed over every volume, so a mounted SD card adds to the internal
                        // total.
                        total += file.getTotalSpace();
                    }
                }
                // When the reflected list is null, total stays 0 and the result is "0B".
                back = getUnit(total, source);
            } catch (Exception e) {
                e.printStackTrace();
                back = queryWithStatFs();
            }
        } else {
            try {
                Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
                // A null list would throw inside the loop; that exception reaches the generic
                // catch and the StatFs fallback.
                List<Object> volumeInfoList = (List<Object>) getVolumes.invoke(storageManager);


                for (Object object : volumeInfoList) {
                    // getField finds only a public field named "type"; a missing field throws and
                    // is handled by the generic catch.
                    Field typeField = object.getClass().getField("type");
                    int type = typeField.getInt(object);
                    Log.d(TAG, "type: " + type);
                    if (type == 1) //type == 1表示内置存储
                    {
                        // Reset for each internal volume, so if several have type 1 the returned
                        // text reflects the last one.
                        total = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A null UUID from the volume makes getTotalSize query
                            // StorageManager.UUID_DEFAULT; a failed lookup there yields -1.
                            Method getFsUuid = object.getClass().getDeclaredMethod("getFsUuid");
                            String fsUuid = (String) getFsUuid.invoke(object);
                            total = getTotalSize(context, fsUuid);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            // On Marshmallow and Nougat before N_MR1 neither branch runs, so total
                            // stays 0 and only the mounted path can supply a size.
                            Method getPrimaryStorageSize = StorageManager.class.getMethod("getPrimaryStorageSize");
                            total = (long) getPrimaryStorageSize.invoke(storageManager);
                        }

                        Method isMountedReadable = object.getClass().getDeclaredMethod("isMountedReadable");
                        boolean isMountedReadable_result = (boolean) isMountedReadable.invoke(object);
                        if (isMountedReadable_result) {
                            Method getPath = object.getClass().getDeclaredMethod("getPath");
                            File file = (File) getPath.invoke(object);
                            // The path's own size is used only while total is still 0 or the lookup returned -1.
                            if (total <= 0) total = file.getTotalSpace();
                        }
                        // An internal volume that is not mounted readable and had no size lookup
                        // gives "0B".
                        back = getUnit(total, source);
                    }
                }
            } catch (SecurityException e) {
                // A permission failure returns the marker string below without trying StatFs.
                Log.e(TAG, "缺少权限：permission.PACKAGE_USAGE_STATS");
                back = "unknownWithNoPermission";
            } catch (Exception e) {
                e.printStackTrace();
                back = queryWithStatFs();
            }
        }
        return back;
    }



    /**
     * @param context 上下文
     * @brief 通过StorageManager获取手机总内存和剩余内存.
     */
    public static void queryWithStorageManager(final Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        long total = 0;
        long free = 0;
        long used = 0;
        long system = 0;
        // Two bases let the final summary be logged once in binary and once in decimal units.
        float source = 1024.0f;
        float source2 = 1000.0f;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Method getVolumeList = StorageManager.class.getDeclaredMethod("getVolumeList");
                StorageVolume[] invoke = (StorageVolume[]) getVolumeList.invoke(storageManager);
                if (invoke != null) {
                    Method getPathFile = null;
                    for (final StorageVolume storageVolume : invoke) {
                        if (getPathFile == null) {
                            getPathFile = storageVolume.getClass().getDeclaredMethod("getPathFile");
                        }
                        File file = (File) getPathFile.invoke(storageVolume);
                        total += file.getTotalSpace();
                        // Usable space counts only bytes this app may write, which can be less
                        // than the filesystem's free space.
                        free += file.getUsableSpace();
                    }
                }
                // The figures are only logged; the method returns nothing.
                Log.d(TAG, "totalSize = " + getUnit(total, source) + " ,availableSize = " + getUnit(free, source));
            } catch (NoSuchMethodException e) {
                // Below Marshmallow reflection failures are only printed; no StatFs fallback is
                // tried on this path.
                e.printStackTrace();


            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
                List<Object> volumeInfoList = (List<Object>) getVolumes.invoke(storageManager);
                // Both accumulate across internal (type 1) and external (type 0) volumes in one
                // pass.
                total = 0;
                used = 0;

                for (Object object : volumeInfoList) {
                    Field typeField = object.getClass().getField("type");
                    int type = typeField.getInt(object);
                    Log.d(TAG, "type: " + type);
                    if (type == 1) //type == 1表示内置存储
                    {
                        long totalSize = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Method getFsUuid = object.getClass().getDeclaredMethod("getFsUuid");
                            String fsUuid = (String) getFsUuid.invoke(object);
                            totalSize = getTotalSize(context, fsUuid);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            Method getPrimaryStorageSize = StorageManager.class.getMethod("getPrimaryStorageSize");
                            totalSize = (long) getPrimaryStorageSize.invoke(storageManager);
                        }

                        Method isMountedReadable = object.getClass().getDeclaredMethod("isMountedReadable");
                        boolean isMountedReadable_result = (boolean) isMountedReadable.invoke(object);
                        if (isMountedReadable_result) {
                            Method getPath = object.getClass().getDeclaredMethod("getPath");
                            File file = (File) getPath.invoke(object);
                            if (totalSize <= 0) totalSize = file.getTotalSpace();
                            // 计算出系统占用大小，并累加到used中
                            system = totalSize - file.getTotalSpace();
                            // Taking free space from the full reported capacity counts the system
                            // part as used, e.g. 128,000,000,000 minus 40,000,000,000 free adds
                            // 88,000,000,000, which includes the 18,000,000,000 system bytes.
                            used += totalSize - file.getFreeSpace();
                            total += totalSize;
                        }
                        Log.d(TAG, "type = " + type + "totalSize = " + getUnit(totalSize, source) + " ,used(with system) = " + getUnit(used, source) + " ,free = " + getUnit((totalSize - used), source));
                    } else if (type == 0) //外置存储
                    {
                        // External volumes get no capacity lookup; their used and total come only
                        // from the mounted path.
                        Method isMountedReadable = object.getClass().getDeclaredMethod("isMountedReadable");
                        boolean isMountedReadable_result = (boolean) isMountedReadable.invoke(object);
                        if (isMountedReadable_result) {
                            Method getPath = object.getClass().getDeclaredMethod("getPath");
                            File file = (File) getPath.invoke(object);
                            used += file.getTotalSpace() - file.getFreeSpace();
                            total += file.getTotalSpace();
                        }
                    }
                }
                Log.d(TAG, "总内存 total = " + getUnit(total, source) + "\n已用 used(with system) = " + getUnit(used, source) + "可用 available = " + getUnit((total - used), source) + "系统大小：" + getUnit(system, source));  //1024进制
                Log.d(TAG, "总内存 total = " + getUnit(total, source2) + "\n已用 used(with system) = " + getUnit(used, source2) + "可用 available = " + getUnit((total - used), source2) + "系统大小：" + getUnit(system, source2));  //1000进制
            } catch (java.lang.SecurityException e) {
                // Only logged; nothing is reported and no fallback runs.
                Log.e(TAG, "缺少权限：permission.PACKAGE_USAGE_STATS");
            } catch (Exception e) {
                e.printStackTrace();
                // The returned string is ignored; the call matters only for the figures it logs.
                queryWithStatFs();
            }
        }
    }

    /**
     * @brief 通过StatFs获取手机总内存和剩余内存.
     */
    public static String queryWithStatFs() {
        // Measures only the filesystem holding the external storage directory, not every volume.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        // Free blocks include those reserved for the system, while available blocks are only those
        // an app may use, so free is at least available.
        long freeBlocks = stat.getFreeBlocks();
        long total = totalBlocks * blockSize;
        long available = availableBlocks * blockSize;
        long free = freeBlocks * blockSize;

        Log.d(TAG, "=========");
        Log.d(TAG, "total = " + getUnit(total, 1024));
        Log.d(TAG, "available = " + getUnit(available, 1024));
        Log.d(TAG, "free = " + getUnit(free, 1024));
        // Uses base 1024, so the same disk reads smaller here than through the base-1000 path:
        // 64,000,000,000 bytes gives 59.6, shown as "60GB".
        return getUnit(total, 1024);
    }


    /**
     * Divides while size is strictly above the base, so exactly 1000 with base 1000 stays "1000B";
     * "%.0f" rounds half up, so 1500 becomes 1.5 and then "2KB". Values past TB stay in TB, and
     * float keeps only about seven significant digits.
     */
    public static String getUnit(float size, float source) {
        int index = 0;
        while (size > source && index < 4) {
            size /= source;
            index++;
        }
        return String.format(Locale.getDefault(), "%.0f%s", size, units[index]);
    }

    /**
     * Returns -1 when the stats service is absent or the listed errors occur; callers treat any
     * value at or below 0 as a cue to use the mounted path's size. A malformed UUID string throws
     * IllegalArgumentException, which is not caught here and reaches the caller's catch.
     */
    public static long getTotalSize(final Context ctx, final String fsUuid) {
        try {
            @SuppressLint("NewApi")
            UUID uuid = fsUuid == null ? StorageManager.UUID_DEFAULT
                    : UUID.fromString(fsUuid);
            @SuppressLint("NewApi")
            StorageStatsManager stats = ctx.getSystemService(StorageStatsManager.class);
            return stats.getTotalBytes(uuid);
        } catch (NoSuchFieldError | NoClassDefFoundError | NullPointerException | IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
