// Stand-in for BaseKit's permission RequestOptions: the permissions to ask for.
package com.cherish.basekit.permisson;

public final class RequestOptions {
    private final String[] permissions;

    private RequestOptions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static final class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(permissions);
        }
    }
}
