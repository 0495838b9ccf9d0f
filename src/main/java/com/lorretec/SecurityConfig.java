package com.lorretec;

/**
 * Where a connector sends requests that need integrity or confidentiality: scheme and port (0 for
 * nowhere). Secure (https) requests already have both.
 */
public class SecurityConfig {
    public String integralScheme = "https";
    public int integralPort;
    public String confidentialScheme = "https";
    public int confidentialPort;

    public boolean isIntegralSatisfied(BaseRequest request) {
        return "https".equals(request.scheme);
    }

    public boolean isConfidentialSatisfied(BaseRequest request) {
        return "https".equals(request.scheme);
    }

    public String getIntegralScheme() {
        return integralScheme;
    }

    public int getIntegralPort() {
        return integralPort;
    }

    public String getConfidentialScheme() {
        return confidentialScheme;
    }

    public int getConfidentialPort() {
        return confidentialPort;
    }
}
