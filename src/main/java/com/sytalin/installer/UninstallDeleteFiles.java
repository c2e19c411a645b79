/*
 * Removes files from the installation directory when the application is uninstalled: the lib and
 * .subx_configuration folders, the policy file, and top-level .log and .jar files. It also removes
 * a versioned configuration folder under the APPDATA path. uninstall reports its status and
 * returns true whether or not each deletion succeeds.
 */
package com.sytalin.installer;

import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.UninstallerContext;

import java.io.File;
import java.io.FileFilter;

public class UninstallDeleteFiles extends AbstractUninstallAction {
	
	private static final String cConfigurationFolder = "Sytalin";

	public boolean uninstall(UninstallerContext context) {
		// Inform the user what is going on
		context.getProgressInterface().setStatusMessage("Cleaning up files...");
    
		uninstallFiles(context);
		return true;
	}

	/**
	 * Counts this action as the whole of the uninstall progress.
	 */
	public int getPercentOfTotalInstallation() {
		return 100;
	}
    
	
	public void uninstallFiles(UninstallerContext context) {
    // Delete generated files and folders in installation folder
    File installDir = context.getInstallationDirectory();
    File libDir = new File(installDir,"lib");
    delete(libDir);
    File confDir = new File(installDir,".subx_configuration");
    delete(confDir);
    delete(new File(installDir,".sytalin.policy"));
    File[] files = installDir.listFiles(new FileFilter(){
      @Override
      public boolean accept(File pathname) {
        String name = pathname.getName().toLowerCase();
        return name.endsWith(".log") || name.endsWith(".jar");
      }
    });
    if(files!=null){
	    for(int ct=0; ct<files.length; ct++){
	    	// The result of delete is ignored, so a file that cannot be removed stays without
	    	// notice.
	    	files[ct].delete();
	    }
    }

    // Delete configuration files in the user's application data folder
    String appDataPath = System.getenv("APPDATA");
    // Without APPDATA, only the installation directory is cleaned.
    if(appDataPath==null){
      return;
    }
	  File appDataDir = new File(appDataPath);
    if(appDataDir.exists()){
  	  final String version = (String)context.getVariable("CONFIG_VERSION");
	  File configDir = new File(appDataDir,cConfigurationFolder + File.separator + version);
      if(configDir.exists()){
    	  delete(configDir);
      }      
    }
  }
	


	/**
	 * Deletes depth first, removing children before the file itself because a non-empty directory
	 * cannot be deleted; listFiles gives null for plain files, which ends the recursion.
	 */
	private void delete(File file){
		if(file!=null){
	  	if(file.exists()){
	  		final File[] files = file.listFiles();
	  		if(files!=null){
	  			for(int ct=0; ct<files.length; ct++){
	  				delete(files[ct]);
	  			}
	  		}
	  	}
	  	file.delete();
		}
	}
}
