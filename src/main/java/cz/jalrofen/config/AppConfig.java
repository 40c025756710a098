/*
 * Keeps two layers of string properties: a shared app.cfg in a machine-wide data folder and a
 * per-user user.cfg under the user's home. The constructor normalizes the key, resolves and
 * creates both folders and files, and loads them. Reads prefer the user layer over the application
 * layer. Writes change memory and mark a layer dirty, and only save() writes dirty layers back to
 * disk. The access methods synchronize on the instance, so the two Properties objects and their
 * flags change together.
 */
package cz.jalrofen.config;

import cz.jalrofen.core.config.ConfigStore;
import cz.jalrofen.text.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Application configuration class
 */
public final class AppConfig implements ConfigStore
{
	
	private final Properties appProperties = new Properties();
	private final File appConfigFile;
	/**
	 * Dirty flag for appProperties, set by setString and its typed variants and cleared by save()
	 * only after the file is written; a failed write leaves it set so the next save writes again.
	 */
	private volatile boolean appModified = false;
	
	private final Properties userProperties = new Properties();
	private final File userConfigFile;
	/**
	 * Dirty flag for userProperties; setString sets it too, because it removes the user override
	 * of the same key.
	 */
	private volatile boolean userModified = false;
	
	public final String appKey;
	
	/**
	 * Resolves application data file folder.
	 */
	public static String resolveAppDataDir(String appKey)
	{
		// build application data file folder name
		String assetsDir = File.separator+"var"+File.separator+"lib"+File.separator+appKey;	
		
		// Windows first tries the All Users folder beside the home folder. If that folder is
		// missing, it climbs from the home folder to the filesystem root and uses ProgramData
		// there when it exists; otherwise the All Users path is kept and created below.
		if(cz.jalrofen.app.AppConfig.isWindows())
		{			
			assetsDir = new File(System.getProperty("user.home")).getParent()+File.separator+"All Users"+File.separator+"ExampleVendor"+File.separator+appKey;
			File dir = new File(new File(System.getProperty("user.home")).getParent()+File.separator+"All Users");
			if(dir.exists() == false)
			{

				dir = new File(System.getProperty("user.home"));
				while(dir.getParentFile() != null)
				{
					dir = dir.getParentFile();
				}
				dir = new File(dir.getAbsolutePath()+File.separator+"ProgramData");
				if(dir.exists())
				{
					assetsDir = new File(dir.getAbsolutePath()+File.separator+"ExampleVendor"+File.separator+appKey).getAbsolutePath();
				}
				
			}
		}

		// /var/lib is writable by root only: a normal user gets the shared /var/tmp instead
		File varLib = new File(assetsDir);
		// mkdirs() returns false for a folder that already exists, so canWrite() decides in that
		// case; this fallback applies only off Windows.
		if(!cz.jalrofen.app.AppConfig.isWindows() && !(varLib.mkdirs() || varLib.canWrite()))
			assetsDir = File.separator+"var"+File.separator+"tmp"+File.separator+appKey;

		// create directory
		File dir = null;
		
		dir = new File(assetsDir);
		dir.mkdirs();
	    // The mkdirs() result is ignored; only existence afterwards counts, so a folder made
	    // earlier by another user is accepted.
	    if(dir.exists() == false)
	    {
	    	throw new RuntimeException(assetsDir+"\n\nApplication data folder not found (create folder and\nensure RW folder permissions for all application users)");
	    }
	    
	    // create configuration file
	    File appCfg = new File(assetsDir+File.separator+"app.cfg");
	    if(appCfg.exists() == false)
	    {
	    	try	
	    	{ 
	    		appCfg.createNewFile();
	    	}
	    	catch(Exception ex){}
	    }
	    
	    // createNewFile errors are swallowed above; this existence check turns any failure into
	    // one descriptive exception.
	    if(appCfg.exists() == false)
	    {
	    	throw new RuntimeException(assetsDir+File.separator+"app.cfg\n\nCan't create application configuration file\n(ensure RW folder permissions for all application users)");
	    }
	    
		return assetsDir;
	}
	
	/**
	 * Resolves user data file folder.
	 */
	private static String resolveUserDataDir(String appKey)
	{
		// build user data file folder name
		String assetsDir = System.getProperty("user.home")+File.separator+"."+appKey;
		if(cz.jalrofen.app.AppConfig.isWindows())
		{	
			String appDataDir = System.getProperty("user.home");
			// On Windows the user folder goes under AppData\Roaming when that exists, otherwise
			// directly under the home folder.
			if(new File(appDataDir+File.separator+"AppData"+File.separator+"Roaming").exists())
			{
				appDataDir += File.separator+"AppData"+File.separator+"Roaming";
			}
			assetsDir = appDataDir+File.separator+"ExampleVendor"+File.separator+appKey;
		}
		
		// create directory
		File dir = null;
		
		dir = new File(assetsDir);
		dir.mkdirs();
	    if(dir.exists() == false)
	    {
	    	throw new RuntimeException(assetsDir+"\n\nUser data folder not found");
	    }
	    
	    // create configuration file
	    File cfg = new File(assetsDir+File.separator+"user.cfg");
	    if(cfg.exists() == false)
	    {
	    	try
	    	{ 
	    		cfg.createNewFile();
	    	}
	    	catch(Exception ex){}
	    }
	    
	    if(cfg.exists() == false)
	    {
	    	throw new RuntimeException(assetsDir+File.separator+"user.cfg\n\nCan't create user configuration file");
	    }
	    
		return assetsDir;
	}
	
	/**
	 * Normalizes the key before any path is built: spaces, file-separator and path-separator
	 * characters become underscores and the text is lower-cased, so "My App" becomes "my_app"
	 * before Strings.toAscii. If any step throws, the key is used unchanged. The application
	 * folder is resolved before the user folder, and an unreadable file aborts construction with a
	 * RuntimeException.
	 */
	public AppConfig(String appKey)
	{
		super();
		
		// correct application key
		try{ appKey = Strings.toAscii(appKey.replace(' ', '_').replace(File.separatorChar, '_').replace(File.pathSeparatorChar, '_').toLowerCase()); }
		catch(Exception ex){}
		this.appKey = appKey; 
		
		// resolve application data files folder and load application configuration properties
		appConfigFile = new File(resolveAppDataDir(appKey)+File.separator+"app.cfg");
		try
		{
			Properties props = appProperties; if(props == null) props = new Properties();
			if(appConfigFile.exists())
			{
				FileInputStream fis = new FileInputStream(appConfigFile);
					// The stream is closed even when load fails; the failure is rethrown wrapped
					// together with the file name.
					try { props.load(fis); }
				finally { fis.close(); }
			}
		}
		catch(Exception ex){ throw new RuntimeException(appConfigFile+"\n\nCan't read application configuration file", ex); }
			
		// resolve user data files folder and load user configuration properties
		userConfigFile = new File(resolveUserDataDir(appKey)+File.separator+"user.cfg");
		try
		{
			Properties props = userProperties; if(props == null) props = new Properties();
			if(userConfigFile.exists())
			{
				FileInputStream fis = new FileInputStream(userConfigFile);
					try { props.load(fis); }
				finally { fis.close(); }
			}
		}
		catch(Exception ex){ throw new RuntimeException(userConfigFile+"\n\nCan't read user configuration file", ex); }		
	}
	
	/**
	 * Saves configuration.
	 */
	public synchronized void save() throws IOException
	{
		// save user configuration
		if(userModified)
		{

			// The user file is written before the application file. An IOException from either one
			// propagates and leaves that layer's flag set, while close errors are ignored.
			FileOutputStream os = null;
			try
			{
				os = new FileOutputStream(userConfigFile);
				userProperties.store(os,null);
				userModified = false;
			}			
			finally { try{ os.close(); }catch(Exception ex){} os = null; }		
		}
		
		// save application configuration
		if(appModified)
		{

			FileOutputStream os = null;
			try
			{
				os = new FileOutputStream(appConfigFile);
				appProperties.store(os,null);
				appModified = false;
			}			
			finally { try{ os.close(); }catch(Exception ex){} os = null; }		
		}		
	}	

	/**
	 * Returns string value or default value if value is not present.
	 */
	public synchronized String getString(String key, String defaultValue)
	{
		// The user value wins: with key=1 in app.cfg and key=2 in user.cfg the result is 2. The
		// default is returned only when neither layer has the key.
		String value = defaultValue; 
		
		// check if string is present in app configuration
		try
		{
			String appValue = appProperties.getProperty(key);
			if(appValue != null) value = appValue;
		}
		catch(Exception ex)
		{
		}
				
		// check if string is present in user configuration
		try
		{
			String userValue = userProperties.getProperty(key);
			if(userValue != null) value = userValue;
		}
		catch(Exception ex)
		{
		}
		
		// return value
		return value;
	}
	
	/**
	 * Returns integer value or default value if value is not present.
	 */
	public final int getInt(String key, int defaultValue)
	{
		int value = defaultValue;
		
		// check if string is present
		try
		{
			String sValue = getString(key, null);
			// Non-numeric text such as "1.5" makes parseInt throw; the exception is swallowed, so
			// the default comes back.
			if(sValue != null) value = Integer.parseInt(sValue);
		}
		catch(Exception ex)
		{
		}
		
		// return value
		return value;
	}

	/**
	 * Sets user property.
	 */
	public synchronized void setUserString(String key, String value)
	{
		// The layer is marked dirty even when nothing changes. A null value deletes the user
		// override, so later reads fall back to the application value.
		userModified = true;
		if(value != null) userProperties.put(key, value);
		else userProperties.remove(key);
	}
	
	/**
	 * Sets user property.
	 */
	public synchronized void setUserInt(String key, int value)
	{
		setUserString(key,String.valueOf(value));
	}
	
	/**
	 * Stores property.
	 */
	public synchronized void setString(String key, String value)
	{
		appModified = true;
		if(value != null) appProperties.put(key, value);
		else appProperties.remove(key);
		
		// Dropping the user override makes the new application value visible to this user through
		// getString.
		userModified = true;
		userProperties.remove(key);
	}
	
	/**
	 * Stores property.
	 */
	public synchronized void setInt(String key, int value)
	{
		setString(key,String.valueOf(value));
	}
	
	/**
	 * Stores property.
	 */
	public synchronized void setBoolean(String key, boolean value) 
	{
		// Booleans are stored as 1 or 0 and can be read back with getInt.
		setInt(key, value ? 1 : 0);
	}
	
	/**
	 * Stores property.
	 */
	public synchronized void setDouble(String key, double value)
	{
		setString(key,String.valueOf(value));
	}	
}
