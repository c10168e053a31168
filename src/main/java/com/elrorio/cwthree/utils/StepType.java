/*
 * Step names that AdManager.createStepFragment maps, after upper-casing, to fragment classes.
 */
package com.elrorio.cwthree.utils;

public enum StepType {
    AGESTEP, ANSWERSTEP, APPWALLSTEP, FINALSTEP, CHECKSTEP, SLOTMACHINESTEPONE, FINALDOWNLOADSTEP, TIMERSTEP, LASTSTEP, BANNERWALLONE, BANNERWALLTWO, BANNERWALLTHREE, BANNERWALLFOUR
}
