/*
 * Counts, looks up, deletes and renames files in the app's external files directory, using the
 * activity stored by Initialise, which must be called first. Counting and lookup by index filter
 * with the same GenericExtFilter suffix test. When the directory does not change between calls,
 * valid indexes for GetFileNameWithExtension run from zero up to one less than
 * GetFilesWithExtension's count. RenameFile falls back to internal storage when no external
 * directory is available.
 */
package com.lannotro.story;

import android.app.Activity;
import android.app.Application;

import java.io.File;
import java.io.FilenameFilter;

public class FileManager
{
	//
	// Constants
	//
	private static final String LOG_TAG = "FileManager";
	
	//
	// Variables
	//
	private static Activity mActivity;
	
	public static void Initialise(Activity activity)
	{
		mActivity = activity;
	}
	
	public static int GetFilesWithExtension(String sExtension)
	{
		File externalStorageDirectory = mActivity.getExternalFilesDir( null );
		GenericExtFilter filter = new GenericExtFilter(sExtension);
		String[] listFiles = externalStorageDirectory.list(filter);
		return listFiles.length;
	}
	
	public static String GetFileNameWithExtension(String sExtension, int iNumber)
	{
		File externalStorageDirectory = mActivity.getExternalFilesDir( null );
		GenericExtFilter filter = new GenericExtFilter(sExtension);
		String[] listFiles = externalStorageDirectory.list(filter);
		return listFiles[iNumber];
	}

	/**
	 * Mask rules: an empty mask deletes every file, a mask without '*' must equal the name
	 * exactly, and otherwise every piece must appear in order, the first at the start of the name
	 * unless the mask starts with '*'. Example: "save*.dat" matches "save1.dat" but not "x.dat"
	 * or "oldsave1.dat".
	 */
	public static void DeleteFilesWithMask(String sMask)
	{
		File externalStorageDirectory = mActivity.getExternalFilesDir(null);
		String[] listFiles = externalStorageDirectory.list();
		String[] maskSplit = null;
		// The -1 limit keeps trailing empty pieces, so "save*" splits into "save" and "". A mask
		// of "*" splits into two empty pieces, which match any name.
		if (sMask != null)
			maskSplit = sMask.split("\\*", -1);

		for (int i = 0; i < listFiles.length; i++)
		{
			boolean bDeleteFile = false;
			if (sMask.length() <= 0)
			{
				bDeleteFile = true;
			}
			else if (maskSplit.length == 1)
			{
				if (sMask.equals(listFiles[i]))
					bDeleteFile = true;
			}
			else
			{
				String sThisFileName = listFiles[i];
				bDeleteFile = true;
				for (int iSplit = 0; iSplit < maskSplit.length; iSplit++)
				{
					int iFoundPosition = sThisFileName.indexOf(maskSplit[iSplit]);
					if (iFoundPosition < 0)
					{
						bDeleteFile = false;
						break;
					}

					// Only the first piece is tied to the start of the name. With a leading '*'
					// that piece is empty and is found at position 0 anyway.
					if ((iSplit == 0) && (sMask.charAt(0) != '*') && (iFoundPosition != 0))
					{
						bDeleteFile = false;
						break;
					}
					int iIndexPosition = iFoundPosition + maskSplit[iSplit].length();
					// The search goes on after the matched piece, so pieces must appear in order
					// without overlap. The last piece is not tied to the end, so "save*.dat" also
					// matches "save1.dat.bak".
					sThisFileName = sThisFileName.substring(iIndexPosition);
				}
			}

			if (bDeleteFile)
			{
				// Delete the file
				File f = new File(externalStorageDirectory, listFiles[i]);
				f.delete();
			}
		}
	}
	
	public static void RenameFile(String sOldFilename, String sNewFilename)
	{
		Application app = mActivity.getApplication();
		File externalStorageDirectory = app.getExternalFilesDir(null);

		String externalStorageDirectoryPath;
		if (externalStorageDirectory != null)
		{
			// There is an SD card
			externalStorageDirectoryPath = externalStorageDirectory.toString();
		}
		else
		{
			// There is no SD card
			externalStorageDirectory = app.getFilesDir();
			externalStorageDirectoryPath = externalStorageDirectory.toString();
		}
		File oldFile = new File(externalStorageDirectoryPath + "/" + sOldFilename);
		// If the source is missing, nothing happens. The result of renameTo is not reported back.
		if (oldFile.exists())
		{
			File newFile = new File(externalStorageDirectoryPath + "/" + sNewFilename);
			oldFile.renameTo(newFile);
		}
	}

	static public class GenericExtFilter implements FilenameFilter
	{

	    private String ext;

	    public GenericExtFilter(String ext)
	    {
	        this.ext = ext;
	    }

	    @Override
	    public boolean accept(File dir, String name)
	    {
	        // The test is a case-sensitive suffix match, so ".sav" accepts "a.sav" but not
	        // "a.SAV".
	        return (name.endsWith(ext));
	    }
	}
}
