/*
 * Holds the views of a feedback form inflated from view_monitoring_feedback: three
 * FiveStarFeedback ratings, a comment EditText, two buttons and nested scroll views under a root
 * FrameLayout. inflate creates the view tree and hands it to bind, which fetches each child by id
 * and passes the results to the constructor by position; the constructor then sets the public
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.FiveStarFeedback;
import com.evtadex.sister.component.ToolbarDefault;
public final class FeedbackFormBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final AppCompatButton submitButton;
    public final AppCompatButton cancelButton;
    public final ConstraintLayout formLayout;
    public final ConstraintLayout commentLayout;
    public final EditText commentInput;
    public final FiveStarFeedback overallRating;
    public final FiveStarFeedback qualityRating;
    public final FiveStarFeedback serviceRating;
    public final NestedScrollView scrollView;
    public final TextView ratingsTitle;
    public final TextView footerText;

    public FeedbackFormBinding(
            FrameLayout rootView,
            AppCompatButton submitButton,
            AppCompatButton cancelButton,
            ConstraintLayout formLayout,
            ConstraintLayout commentLayout,
            EditText commentInput,
            FrameLayout checkboxLayout,
            FiveStarFeedback overallRating,
            FiveStarFeedback qualityRating,
            FiveStarFeedback serviceRating,
            LinearLayout ratingsLayout,
            NestedScrollView outerScrollView,
            NestedScrollView scrollView,
            ToolbarDefault toolbar,
            TextView ratingsTitle,
            TextView subtitleText,
            TextView inputLabel,
            TextView hintText,
            TextView footerText,
            TextView footerDesc,
            TextView checkboxText
    ) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.formLayout = formLayout;
        this.commentLayout = commentLayout;
        this.commentInput = commentInput;
        this.overallRating = overallRating;
        this.qualityRating = qualityRating;
        this.serviceRating = serviceRating;
        this.scrollView = scrollView;
        this.ratingsTitle = ratingsTitle;
        this.footerText = footerText;
    }

    /**
     * With attachToRoot false, the inflater uses parent only to build layout params for the new
     * root, and the view is added to parent by hand when attachToParent is true. In that case
     * parent must be non-null or addView throws NullPointerException; with attachToParent false,
     * parent may be null.
     */
    public static FeedbackFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_monitoring_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout or the cast throws ClassCastException. Each findViewById
     * result is cast to its parameter's type, so a child of another type throws there. A child
     * absent from the layout yields null, and that null is stored in its field without complaint.
     */
    public static FeedbackFormBinding bind(View rootView) {
        // Arguments map by order: btnHome fills submitButton, btnSendFeedback fills cancelButton,
        // clQuestions fills formLayout, clThanks fills commentLayout and etAlert fills
        // commentInput. fsfLighting, fsfSafeRoute and fsfTransit fill overallRating, qualityRating
        // and serviceRating; nsvThanks fills scrollView, tvAlert fills ratingsTitle and tvSkip
        // fills footerText.
        return new FeedbackFormBinding(
                (FrameLayout) rootView,
                rootView.findViewById(R.id.btnHome),
                rootView.findViewById(R.id.btnSendFeedback),
                rootView.findViewById(R.id.clQuestions),
                rootView.findViewById(R.id.clThanks),
                rootView.findViewById(R.id.etAlert),
                rootView.findViewById(R.id.flAlert),
                rootView.findViewById(R.id.fsfLighting),
                rootView.findViewById(R.id.fsfSafeRoute),
                rootView.findViewById(R.id.fsfTransit),
                rootView.findViewById(R.id.llRatings),
                rootView.findViewById(R.id.nsvQuestions),
                rootView.findViewById(R.id.nsvThanks),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.tvAlert),
                rootView.findViewById(R.id.tvLighting),
                rootView.findViewById(R.id.tvQuestions),
                rootView.findViewById(R.id.tvSafeRoute),
                rootView.findViewById(R.id.tvSkip),
                rootView.findViewById(R.id.tvThanks),
                rootView.findViewById(R.id.tvTransit)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
