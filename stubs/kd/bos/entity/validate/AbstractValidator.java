// Stand-in for the host platform (not the real one): an operation's validator.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
    protected ExtendedDataEntity[] dataEntities;
    private final List<String> errors = new ArrayList<>();

    public abstract void validate();

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errors.add(message);
    }

    /** Runs validate() over the given objects and returns the error messages. */
    public List<String> check(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
        validate();
        return errors;
    }
}
