package com.nornerix.nordarel.model;

/**
 * The signed-in session that the backend issued: its access token. Stored by greenDAO.
 */
public class TokenResponse {
    private Long id;
    private String accessToken;

    public TokenResponse(Long id, String accessToken) {
        this.id = id;
        this.accessToken = accessToken;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
