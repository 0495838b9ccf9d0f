/*
 * At start, builds a path map whose values are per-method maps of ConstraintMapping, merged from
 * the configured entries. Each request is then answered from that map. findConstraint picks or
 * merges the mapping for the path and method. checkUserDataPermissions enforces forbidden and
 * integral or confidential transport rules, either redirecting to the configured port or sending
 * 403. isAuthRequired and checkRoles then decide authentication and role access. Stopping clears
 * the map, the configured entries and the roles, so a restart has nothing to build from unless
 * entries are added again.
 */
package com.lorretec;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.jetty.http.PathMap;

/**
 * Security handler that looks up a {@link ConstraintMapping} for each request path and method
 * and checks its data and role constraints.
 */
public class ConstraintSecurityHandler
		extends SecurityHandler {
    /**
     * The configured entries; doStart groups them by path spec and method into pathMap.
     */
    public final List<ConstraintMappingEntry> constraintMappings = new CopyOnWriteArrayList<>();
    public final Set<String> roles = new CopyOnWriteArraySet<>();
    public final PathMap pathMap = new PathMap();
    public boolean strictMode = true;

    /**
     * A missing mapping, or one that needs no auth, allows the request. When the mapping requires
     * authentication, a pending Authenticator runs and its result is stored back on the request.
     * Any identified state with a non-null auth method grants access. Otherwise access falls
     * through to the role check against the roles parameter, which hides the field of the same
     * name. A mapping with no roles therefore denies access.
     */
    @Override
    public boolean checkRoles(String pathInContext, BaseRequest httpRequest, BaseResponse httpResponse, Object roleInfo,
                                 Roles roles) {
        if (roleInfo == null) {
            return true;
        }

        ConstraintMapping mapping = (ConstraintMapping) roleInfo;

        if (!mapping.authRequired) {
            return true;
        }

        if (mapping.authenticate) {
            // authentication required
            AuthState authState = httpRequest.authState;
            if(authState instanceof AuthState.Authenticator) {
                httpRequest.authState = ((AuthState.Authenticator) authState).authenticate(httpRequest);
            }
            // Read again because the state may have just been replaced.
            authState = httpRequest.authState;
            Object auth = authState instanceof AuthState.IdentifiedState ? ((AuthState.IdentifiedState) authState).getAuthMethod() : null;

            if (auth != null) {
                // successfully authenticated
                return true;
            }
        }

        // access is granted if the user has any of the mapping's roles
        for (String role : mapping.roles) {
            if (roles.isUserInRole(role, null))
                return true;
        }

        return false;
    }

    /**
     * A forbidden mapping returns false without writing a response. A null or None level passes.
     * An unmet integral or confidential level sends either a redirect or a 403, marks the request
     * handled and returns false. Any other level throws.
     */
    @Override
    public boolean checkUserDataPermissions(String pathInContext, BaseRequest httpRequest,
                                               BaseResponse httpResponse, Object constraintMapping) {
        if (constraintMapping == null) {
            return true;
        }

        ConstraintMapping mapping = (ConstraintMapping) constraintMapping;
        if (mapping.forbidden) {
            return false;
        }

        ConfidentialityLevel level = mapping.dataConstraint;
        if (level == null || level == ConfidentialityLevel.None) {
            return true;
        }

        SecurityConfig connector = SecurityContext.getCurrent().config;

        if (level == ConfidentialityLevel.Integral) {
            if (connector.isIntegralSatisfied(httpRequest)) {
                return true;
            }

            if (connector.getIntegralPort() > 0) {
                String scheme = connector.getIntegralScheme();
                int port = connector.getIntegralPort();

                StringBuilder url = ("https".equalsIgnoreCase(scheme) && port == 443) ?
                        new StringBuilder("https://").append(httpRequest.getServerName()) :
                        new StringBuilder().append(scheme).append("://").append(httpRequest.getServerName()).append(":").append(port);

                url.append(httpRequest.getRequestURI());

                if (httpRequest.getQueryString() != null)
                    url.append("?").append(httpRequest.getQueryString());

                // A zero content length is set before the redirect so the response carries no
                // body.
                httpResponse.setContentLength(0);
                httpResponse.sendRedirect(url.toString());
            }
            else {
                httpResponse.sendError(403, "!Integral");
            }

            httpRequest.handled = true;
            return false;
        } else if (level == ConfidentialityLevel.Confidential) {
            if (connector.isConfidentialSatisfied(httpRequest)) {
                return true;
            }

            if (connector.getConfidentialPort() > 0) {
                String scheme = connector.getConfidentialScheme();
                int port = connector.getConfidentialPort();

                StringBuilder url = ("https".equalsIgnoreCase(scheme) && port == 443) ?
                        new StringBuilder("https://").append(httpRequest.getServerName()) :
                        new StringBuilder().append(scheme).append("://").append(httpRequest.getServerName()).append(":").append(port);

                url.append(httpRequest.getRequestURI());
                if (httpRequest.getQueryString() != null)
                    url.append("?").append(httpRequest.getQueryString());

                httpResponse.setContentLength(0);
                httpResponse.sendRedirect(url.toString());
            } else {
                httpResponse.sendError(403, "!Confidential");
            }

            httpRequest.handled = true;
            return false;
        }

        throw new IllegalArgumentException("Invalid dataConstraint value: " + level);
    }

    /**
     * With no mapping, no authentication is required.
     */
    @Override
    public boolean isAuthRequired(BaseRequest httpRequest, BaseResponse httpResponse, Object constraintMapping) {
        if (constraintMapping == null) {
            return false;
        }

        ConstraintMapping mapping = (ConstraintMapping) constraintMapping;
        return mapping.authRequired;
    }

    @Override
    public Object findConstraint(String pathInContext, BaseRequest request) {
        // The matched map is keyed by request method. The null key holds the fallback entry, and
        // keys containing ".omission" hold entries that apply to every value except the one they
        // name.
        Map<String, ConstraintMapping> mappings = (Map<String, ConstraintMapping>) pathMap.match(pathInContext);
        // An exact method entry wins. Otherwise the candidates are the fallback entry plus each
        // omission entry that doesn't name this method.
        if (mappings != null) {
            String httpMethod = request.method;
            ConstraintMapping mapping = mappings.get(httpMethod);
            if (mapping == null) {
                List<ConstraintMapping> possibleMappings = new ArrayList<>();
                ConstraintMapping defaultMapping = mappings.get(null);
                if (defaultMapping != null) {
                    possibleMappings.add(defaultMapping);
                }

                for (Map.Entry<String, ConstraintMapping> entry : mappings.entrySet()) {
                    // For example, with method "GET", an entry "POST.omission" is included but
                    // "GET.omission" is not.
                    if (entry.getKey() != null && entry.getKey().contains(".omission")) {
                        if (!(httpMethod + ".omission").equals(entry.getKey())) {
                            possibleMappings.add(entry.getValue());
                        }
                    }
                }

                // A single candidate is used as it is. Zero or several candidates produce a fresh
                // mapping with a None data constraint merged from all of them, so zero candidates
                // give an empty mapping rather than null. For example, PUT with a null entry and
                // "POST.omission" has two candidates, which are merged.
                if (possibleMappings.size() == 1) {
                    mapping = possibleMappings.get(0);
                } else {
                    mapping = new ConstraintMapping();
                    mapping.setDataConstraint(ConfidentialityLevel.None);
                    for (ConstraintMapping m : possibleMappings) {
                        mapping.merge(m);
                    }
                }
            }
            return mapping;
        }
        return null;
    }

    /**
     * Entries are applied in list order. Once a path's all-methods mapping is forbidden, later
     * entries for that path are skipped. A new method mapping inherits the all-methods mapping
     * only if that mapping already exists. So GET listed before a null-method entry doesn't
     * receive the null entry's constraint.
     */
    @Override
    public void doStart() {
        pathMap.clear();
        if (constraintMappings != null) {
            for (ConstraintMappingEntry entry : constraintMappings) {
                Map<String, ConstraintMapping> mapping = (Map<String, ConstraintMapping>) pathMap.get(entry.pathSpec);
                if (mapping == null) {
                    mapping = new MethodConstraintMap();
                    pathMap.put(entry.pathSpec, mapping);
                }

                ConstraintMapping allMethodsMapping = mapping.get(null);
                if (allMethodsMapping != null && allMethodsMapping.forbidden) {
                    continue;
                }

                ConstraintMapping methodMapping = mapping.get(entry.method);
                if (methodMapping == null) {
                    methodMapping = new ConstraintMapping();
                    mapping.put(entry.method, methodMapping);
                    if (allMethodsMapping != null) {
                        methodMapping.merge(allMethodsMapping);
                    }
                }

                // A forbidden method mapping accepts no further merges, so later entries can't
                // relax it.
                if (!methodMapping.forbidden) {
                    methodMapping.merge(entry.constraint);
                }
            }
        }
        super.doStart();
    }

    @Override
    public void doStop() throws InterruptedException, SocketException {
        pathMap.clear();
        constraintMappings.clear();
        roles.clear();
        super.doStop();
    }
}
