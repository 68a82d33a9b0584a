/*
 * Runs independent checks for signs of a rooted, emulated, hooked or debugged environment, and
 * each returns true as soon as one indicator is found. The path and package lists come from
 * TamperSignatures, while other checks read /proc files, use reflection or query the Debug API.
 * The methods share no state and can be called in any order.
 */
package com.valdano.android.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.data.rest.TamperSignatures;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.crypto.Cipher;

public class TamperDetector
{

    //Checks whether any of the known root file paths exists
    public static boolean hasRootFiles()
    {
        // Existence alone counts; permissions and file contents are not examined.
        for (String PATHS_THAT_SHOULD_NOT_BE_WRITABLE : TamperSignatures.ROOT_FILES)
        {
            if (new File(PATHS_THAT_SHOULD_NOT_BE_WRITABLE).exists())
                return true;
        }
        return false;
    }

    //Checks whether any of the known root packages is installed
    public static boolean hasRootPackages(Context context)
    {
        for (String PATHS_THAT_SHOULD_NOT_BE_WRITABLE : TamperSignatures.ROOT_PACKAGES)
        {
            if (isPackageInstalled(PATHS_THAT_SHOULD_NOT_BE_WRITABLE, context)) {
                return true;
            }
        }
        return false;
    }


    /**
     * getInstallerPackageName throws IllegalArgumentException for a package that is not installed,
     * so reaching the return means the package exists. The installer name itself is ignored.
     */
    public static boolean isPackageInstalled(String packagename, Context context)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getInstallerPackageName(packagename);
            return true;
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }


    //Checks whether any of the known root manager file paths exists
    public static boolean hasRootManagerFiles()
    {
        for (String path : TamperSignatures.ROOT_MANAGER_FILES)
        {
            if (new File(path).exists())
                return true;
        }
        return false;
    }


    //Checks whether any of the known system root file paths exists
    public static boolean hasSystemRootFiles()
    {
        for (String path : TamperSignatures.SYSTEM_ROOT_FILES)
        {
            if (new File(path).exists())
                return true;
        }
        return false;
    }


    //Searches the tty drivers and cpuinfo for known emulator driver names
    public static boolean hasEmulatorDrivers()
    {
        // Each readable file is read fully into memory and searched for every emulator driver name
        // as a plain substring. A read error keeps whatever bytes arrived before it.
        File[] listFiles = { new File("/proc/tty/drivers"), new File("/proc/cpuinfo") };
        for (File file : listFiles)
        {
            if (file.exists() && file.canRead())
            {
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                InputStream inputStream = null;
                try
                {
                    inputStream = new FileInputStream(file);
                    int count;
                    while ((count = inputStream.read(buffer)) != -1)
                        output.write(buffer, 0, count);
                    inputStream.close();
                }
                catch (Exception e)
                {
                    if (PhonePe.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
                // Decodes with the platform default charset.
                String content = new String(output.toByteArray());
                for (String driver : TamperSignatures.EMULATOR_DRIVERS)
                {
                    if (content.indexOf(driver) != -1)
                        return true;
                }
            }
        }
        return false;
    }


    /**
     * Same existence test as the other path checks, applied to the DANGEROUS_FILES list.
     */
    public static boolean hasDangerousFiles()
    {
        File file;
        for (String path : TamperSignatures.DANGEROUS_FILES)
        {
            file = new File(path);

            if (file.exists())
                return true;
        }
        return false;
    }


    //Checks whether the dalvik.system.Taint class can be loaded
    public static boolean hasTaintClass()
    {
        try
        {
            Class.forName("dalvik.system.Taint");
            return true;
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }


    //Checks for a "name" field on FileDescriptor or a "key" field on Cipher
    public static boolean isHookFrameworkPresent()
    {
        // Both lookups always run. getField finds only public fields, so a public field of either
        // name sets the result.
        boolean found = false;
        try
        {
            FileDescriptor.class.getField("name");
            found = true;
        }
        catch (NoSuchFieldException e)
        {

        }

        try
        {
            Cipher.class.getField("key");
            found = true;
        }
        catch (NoSuchFieldException e)
        {

        }

        return found;
    }

    /**
     * Covers only a Java debugger connection as reported by Debug; native tracing is checked
     * separately by isTracerAttached.
     */
    public static boolean isDebuggerAttached()
    {
        return Debug.isDebuggerConnected();
    }

    //Reads the TracerPid entry of /proc/self/status
    public static boolean isTracerAttached()
    {
        String TRACER_PID = "TracerPid";
        boolean found = false;
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader( new InputStreamReader(new
                    FileInputStream("/proc/self/status")), 1000 );
            String line;
            while ((line = reader.readLine()) != null)
            {
                // The line must be longer than the key, and the prefix match ignores case. For
                // "TracerPid:\t1234", skipping the key plus one character drops the colon, trim
                // removes the tab, and 1234 > 0 marks a tracer. The loop stops at the first
                // TracerPid line whatever its value.
                if (line.length() > TRACER_PID.length())
                {
                    if (line.substring(0,
                            TRACER_PID.length()).equalsIgnoreCase(TRACER_PID))
                    {
                        if (Integer.decode(line.substring(TRACER_PID.length() +
                                1).trim()) > 0)
                        {
                            found = true;
                        }
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (PhonePe.isDebuggable()) {
                e.printStackTrace();
            }

        }
        finally
        {
            // A failure while closing is ignored, so it cannot change the result.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException e)
            {
            }
        }
        return found;
    }
}
