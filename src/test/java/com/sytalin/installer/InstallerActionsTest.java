/*
 * Runs each installer action against the reflective context from ActionHost, rooted at a per-test
 * temporary folder, and checks the files, registry state or return value it leaves. Contexts come
 * from the map of installer variables each test passes, so a test's variables are the only inputs
 * the action can read. The validator test calls a static method directly.
 */
package com.sytalin.installer;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.update.UpdateSchedule;
import com.install4j.api.update.UpdateScheduleRegistry;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.*;

public class InstallerActionsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Any context call other than the installation directory, variables, progress interface and
   * status message throws UnsupportedOperationException, so these actions must use only those.
   */
  private InstallerContext install(Map<String, ?> variables) {
    return ActionHost.context(InstallerContext.class, tmp.getRoot(), variables);
  }

  @Test
  public void securityPolicyGrantsInstallationOnly() throws Exception {
    assertTrue(new SecurityPolicySetup().install(install(Collections.emptyMap())));
    // The single expected line grants all permissions to code under the installation folder's URI;
    // the trailing "-" covers every subdirectory.
    assertEquals(Collections.singletonList(
        "grant codeBase \"" + tmp.getRoot().toURI() + "-\" { permission java.security.AllPermission; };"),
        Files.readAllLines(new File(tmp.getRoot(), ".sytalin.policy").toPath()));
  }

  @Test
  public void uninstallRemovesGeneratedFilesAndThisConfigVersion() throws Exception {
    File dir = tmp.getRoot();
    // Real user data is touched here, so only the 2.1 and 2.0 version folders are created and
    // checked.
    File appData = new File(System.getenv("APPDATA"), "Sytalin");
    for (String path : new String[] {"lib/a.txt", ".subx_configuration/c", ".sytalin.policy", "run.LOG", "b.jar", "keep.txt"}) {
      new File(dir, path).getParentFile().mkdirs();
      new File(dir, path).createNewFile();
    }
    new File(appData, "2.1/settings").mkdirs();
    new File(appData, "2.0").mkdirs();
    assertTrue(new UninstallDeleteFiles().uninstall(ActionHost.context(UninstallerContext.class, dir,
        Collections.singletonMap("CONFIG_VERSION", "2.1"))));
    // Everything created except keep.txt must be gone, including the lib and configuration folders
    // themselves.
    assertEquals(Collections.singletonList("keep.txt"), Arrays.asList(dir.list()));
    assertFalse(new File(appData, "2.1").exists());
    assertTrue(new File(appData, "2.0").exists());
  }

  @Test
  public void updateSchedulerStoresOnlyKnownSchedules() throws Exception {
    File runtimeDir = tmp.newFolder(".install4j");
    Files.write(new File(runtimeDir, "i4jparams.conf").toPath(),
        "<config><general applicationId=\"sytalin-test\"/></config>".getBytes("UTF-8"));
    // Points install4j at the fake runtime folder so the registry can read an application id.
    System.setProperty("install4j.runtimeDir", runtimeDir.getPath());
    // Starting from NEVER proves the later MONTHLY came from the action.
    UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.NEVER);
    UpdateScheduler scheduler = new UpdateScheduler();
    scheduler.install(install(Collections.singletonMap("sytalin.updateSchedule", "monthly")));
    assertEquals(UpdateSchedule.MONTHLY, UpdateScheduleRegistry.getUpdateSchedule());
    // Neither an unknown value nor an absent variable may overwrite the stored schedule.
    scheduler.install(install(Collections.singletonMap("sytalin.updateSchedule", "hourly")));
    scheduler.install(install(Collections.emptyMap()));
    assertEquals(UpdateSchedule.MONTHLY, UpdateScheduleRegistry.getUpdateSchedule());
  }

  @Test
  public void validateUrlAcceptsHttpHostsAndAddressesOnly() {
    // Scheme case, a port and a path must all be accepted.
    assertTrue(URLValidator.validateUrl("HTTPS://Sytalin.example.com:8443/app"));
    assertTrue(URLValidator.validateUrl("http://127.0.0.1"));
    assertFalse(URLValidator.validateUrl("ftp://localhost/app"));
    assertTrue(URLValidator.validateUrl("http://localhost/app/more/"));
    assertFalse(URLValidator.validateUrl(""));
  }
}
