package app.inapp;

// placeholder: issue 7 writes this screen
public class BillingDetailActivity extends androidx.appcompat.app.AppCompatActivity {}
