/*
 * Process-wide static holder for a list of works, null until assigned.
 */
package com.zalnoza.module.works.cache;

import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

import java.util.List;

public class WorksCache {
    public static List<FamesWorkJsonTO> works;
}
