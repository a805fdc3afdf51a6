package auth.api;

/** Stand-in for Play services' Auth.GOOGLE_SIGN_IN_API: names the API a sign-in client talks to. */
public final class SignInApi {
    public static final SignInApi API = new SignInApi("Auth.GOOGLE_SIGN_IN_API");

    public final String name;

    private SignInApi(String name) {
        this.name = name;
    }
}
