// Stand-in for the host platform (not the real one): options of an operation (none are read).
package kd.bos.dataentity;

public class OperateOption {
    public static OperateOption create() {
        return new OperateOption();
    }
}
