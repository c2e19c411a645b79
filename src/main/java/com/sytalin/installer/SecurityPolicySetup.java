/*
 * Writes a Java security policy file named .sytalin.policy into the installation directory that
 * grants every permission to code loaded from under that directory. The installer runs install,
 * and its boolean result reports whether the file was written.
 */
package com.sytalin.installer;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Installer action to setup an "allowall" security policy for Sytalin
 */
public class SecurityPolicySetup extends AbstractInstallAction {

    @Override
    public boolean install(InstallerContext context) throws UserCanceledException {
      File installDir = context.getInstallationDirectory();
      File sytalinPolicy = new File(installDir, ".sytalin.policy");
      try (PrintWriter out = new PrintWriter(new FileWriter(sytalinPolicy))){
        // The codeBase is the directory's file URI with "-" appended; in policy syntax this
        // matches all files in that directory and its subdirectories.
        out.println("grant codeBase \""+installDir.toURI().toString()+"-\" { permission java.security.AllPermission; };");
      } catch (IOException e) {
        e.printStackTrace();
        // A write failure is printed and reported as false rather than thrown.
        return false;
      }
      return true;
    }
    
}
