package kd.tmc.fpm.business.opservice.inspection;

/**
 * 控制轨迹检查任务：记录成员已不存在的控制轨迹数（检查见 InspectionConfigHelper）
 */
public class InspectControlTraceTaskService extends ExecuteInspectionTaskService {
}
