package org.lordatro.cleanexpert.ui;

// placeholder: issue 5 writes this screen
public class JunkCleanActivity extends androidx.appcompat.app.AppCompatActivity {}
