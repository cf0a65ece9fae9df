// Stand-in for the host platform (not the real one): the outcome of an operation.
package kd.bos.entity.operate;

import java.util.List;

public class OperationResult {
    private final List<String> messages;

    public OperationResult(List<String> messages) {
        this.messages = messages;
    }

    public boolean isSuccess() {
        return messages.isEmpty();
    }

    public String getMessage() {
        return String.join("\n", messages);
    }
}
