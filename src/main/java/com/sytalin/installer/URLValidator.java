/*
 * Checks whether a string is an http or https URL with an IPv4-style or dotted host, optional port
 * and slash-separated path segments, using one regular expression compiled on first use and
 * cached.
 */
package com.sytalin.installer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLValidator {
  private URLValidator() {
  }

  private static Pattern pattern = null;

  public static boolean validateUrl(String url) {
    if (pattern == null) {
      String ip = "[0-9]+(\\.[0-9]+){3}";
      String port = ":[0-9]+";
      String extName = "([a-z0-9\\-])+";
      String host = "([a-z]" + extName + ")" + "(\\." + extName + "){0,6}";
      String regexp = "https?://((" + ip + ")|(" + host + "))(" + port + ")?(/" + extName + ")*/?" + "$";
      pattern = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
    }
    Matcher matcher = pattern.matcher(url);
    return matcher.matches();
  }
}
