package in.netcore.smartechfcm.exception;

/**
 * Where an error happened in the SDK and what it said, as reported to the backend.
 */
public class ErrorInfo {
    private final String className;
    private final String methodName;
    private final String errorMessage;

    public ErrorInfo(String className, String methodName, String errorMessage) {
        this.className = className;
        this.methodName = methodName;
        this.errorMessage = errorMessage;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
