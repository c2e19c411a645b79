/*
 * Copies the update schedule chosen during installation, held in the sytalin.updateSchedule
 * installer variable, into the install4j update schedule registry. It always returns true, so a
 * missing or unknown schedule id leaves the registry unchanged and does not fail the install.
 */
package com.sytalin.installer;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.update.UpdateSchedule;
import com.install4j.api.update.UpdateScheduleRegistry;

public class UpdateScheduler extends AbstractInstallAction {

  private final static String UPDATE_SCHEDULE_PROPERTY = "sytalin.updateSchedule";
  
  public boolean install(InstallerContext context) throws UserCanceledException {
    final Object scheduleVar = context.getVariable(UPDATE_SCHEDULE_PROPERTY);
    if (scheduleVar != null) {
      UpdateSchedule updateSchedule = UpdateSchedule.getById(scheduleVar.toString());
      if (updateSchedule != null) {
        UpdateScheduleRegistry.setUpdateSchedule(updateSchedule);
      }
    }
    return true;
  }
}
