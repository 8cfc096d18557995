/*
 * Collects a feedback category from a radio group and text from an input field, caps the text at
 * maxLength while it is typed, and validates the trimmed text on submit before passing category
 * and text to FeedbackPresenter. The presenter is attached in initViewsAndEvents and detached in
 * onDestroy. It reports success through feedbackSuc, which shows a toast and clears the field.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.presenters.FeedbackPresenter
import com.zalvebex.aiyuebao.mvp.views.FeedbackView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feekback.*

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity(), View.OnClickListener, FeedbackView {

    private val feedbackPresenter: FeedbackPresenter by lazy { FeedbackPresenter() }
    // Stays "界面" until the radio group reports a change; a checked id that is none of the four
    // options leaves it unchanged.
    private var typeName = "界面"
    // Both limits count characters after trimming characters <= ' ' from each end.
    private val maxLength = 150
    private val minLength = 5

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_feekback
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun initViewsAndEvents() {
        tv_title.text = "意见反馈"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)

        etFeedbackContent.isFocusable = true
        etFeedbackContent.isFocusableInTouchMode = true
        etFeedbackContent.requestFocus()
        initListener()

        feedbackPresenter.attachView(this)
    }

    private fun initListener() {
        iv_left_icon.setOnClickListener(this)
        btn_feedback_next.setOnClickListener(this)
        radioGroup.setOnCheckedChangeListener{ _, checkedId ->
            when(checkedId) {
                R.id.btn_opinion_type_1 -> typeName = "界面"
                R.id.btn_opinion_type_2 -> typeName = "体验"
                R.id.btn_opinion_type_3 -> typeName = "功能"
                R.id.btn_opinion_type_4 -> typeName = "其他"
            }
        }
        etFeedbackContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                // The check uses the trimmed length, but the cut keeps the first maxLength
                // characters of the untrimmed text. For example, 151 non-blank characters become
                // 150. setText fires this callback again; the second pass sees 150, skips the cut,
                // and updates the counter.
                if (s.toString().trim { it <= ' ' }.length > maxLength) {
                    etFeedbackContent.setText(s.toString().substring(0, maxLength))
                    // setText moves the cursor, so it is put back at the end of the cut text.
                    etFeedbackContent.setSelection(maxLength)
                    showToast("您最多能输入${maxLength}个字")
                }
                // The counter shows the untrimmed length, so surrounding spaces count here, for
                // example "12/150".
                tvFeedbackCount.text = "${etFeedbackContent.text.toString().length}/${maxLength}"
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackPresenter.detachView()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_left_icon -> {
                finish()
            }
            R.id.btn_feedback_next -> {
                // Checks run in order: empty, too short, too long. The first check that fails
                // shows its toast and stops the submit.
                val opinion = etFeedbackContent.text.toString().trim { it <= ' ' }
                if(TextUtils.isEmpty(opinion)) {
                    showToast("请输入反馈内容")
                    return
                }
                if(opinion.length < minLength) {
                    showToast("字数太少")
                    return
                }

                if(opinion.length > maxLength) {
                    showToast("字数太多")
                    return
                }
                // The field is left as it is until the presenter calls feedbackSuc.
                feedbackPresenter.feedback(typeName, opinion)
            }
        }
    }

    override fun feedbackSuc() {
        showToast("提交成功")
        // Clearing the field triggers the text watcher, which resets the counter to "0/150".
        etFeedbackContent.setText("")
    }
}
