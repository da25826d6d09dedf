package net.norvonex.student;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's activities.
 */
public class MasterActivity extends AppCompatActivity {
}
