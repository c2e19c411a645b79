package com.sytalin.installer;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the part of the install4j installer, which is not here: creates an action from its class name,
 * hands it a context for the installation directory and installer variables given, and runs it.
 * Usage: ActionHost &lt;action class&gt; &lt;installation dir&gt; [NAME=VALUE ...]
 */
public class ActionHost {

  public static void main(String[] args) throws Exception {
    // The action class must declare a no-argument constructor.
    Object action = Class.forName(args[0]).getDeclaredConstructor().newInstance();
    File installDir = new File(args[1]);
    Map<String, Object> variables = new HashMap<>();
    for (int i = 2; i < args.length; i++) {
      // Splits at the first '=' only, so A=b=c sets A to "b=c"; values stay strings.
      String[] pair = args[i].split("=", 2);
      variables.put(pair[0], pair[1]);
    }
    boolean result;
    // Any action that is not an InstallAction is cast to UninstallAction.
    if (action instanceof InstallAction) {
      result = ((InstallAction) action).install(context(InstallerContext.class, installDir, variables));
    } else {
      result = ((UninstallAction) action).uninstall(context(UninstallerContext.class, installDir, variables));
    }
    System.out.println(args[0] + " returned " + result);
  }

  /** A context that answers the calls the actions make; it is its own progress interface. */
  static <T> T context(Class<T> type, final File installDir, final Map<String, ?> variables) {
    // Only these four methods are answered; any other call, including toString, equals and
    // hashCode, throws, so an action that needs more of the context fails here.
    InvocationHandler handler = (proxy, method, args) -> {
      switch (method.getName()) {
        case "getInstallationDirectory": return installDir;
        case "getVariable": return variables.get(args[0]);
        // Returning the proxy works because it also implements ProgressInterface.
        case "getProgressInterface": return proxy;
        case "setStatusMessage": System.out.println(args[0]); return null;
        default: throw new UnsupportedOperationException(method.getName());
      }
    };
    return type.cast(Proxy.newProxyInstance(ActionHost.class.getClassLoader(),
        new Class<?>[] {type, ProgressInterface.class}, handler));
  }
}
